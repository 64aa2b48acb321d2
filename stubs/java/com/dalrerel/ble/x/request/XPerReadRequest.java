package com.dalrerel.ble.x.request;

import com.dalrerel.ble.BaseRequest;

import java.util.List;

/**
 * Stand-in of the Bong band link (bands are devices and are not rebuilt): a command the band answers with one or more frames.
 */
public class XPerReadRequest extends BaseRequest {
    private final XPerReadResponse response;

    public XPerReadRequest(byte[] command, XPerReadResponse response) {
        super(command);
        this.response = response;
    }

    @Override
    public void deliver(List<byte[]> frames) {
        for (byte[] frame : frames) {
            response.onReceive(frame);
        }
        response.onCommandSuccess();
    }

    @Override
    public void fail(Exception e) {
        response.onError(e);
    }
}
