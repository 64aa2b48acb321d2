package com.dalrerel.ble.x.request;

/**
 * Stand-in of the Bong band link (bands are devices and are not rebuilt): the outcome of a read; each reply frame comes to onReceive, then onCommandSuccess.
 */
public interface XPerReadResponse extends XResponse {
    void onReceive(byte[] value);
}
