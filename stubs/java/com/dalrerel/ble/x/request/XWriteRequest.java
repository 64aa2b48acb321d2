package com.dalrerel.ble.x.request;

import com.dalrerel.ble.BaseRequest;

import java.util.List;

/**
 * Stand-in of the Bong band link (bands are devices and are not rebuilt): a command the band takes without answering.
 */
public class XWriteRequest extends BaseRequest {
    private final XResponse response;

    public XWriteRequest(byte[] command, XResponse response) {
        super(command);
        this.response = response;
    }

    @Override
    public void deliver(List<byte[]> frames) {
        response.onCommandSuccess();
    }

    @Override
    public void fail(Exception e) {
        response.onError(e);
    }
}
