package com.dalrerel.ble.x.request;

/**
 * Stand-in of the Bong band link (bands are devices and are not rebuilt): the outcome of a command.
 */
public interface XResponse {
    void onCommandSuccess();

    void onError(Exception e);
}
