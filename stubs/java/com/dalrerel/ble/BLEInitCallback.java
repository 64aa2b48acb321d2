package com.dalrerel.ble;

/**
 * Stand-in of the Bong band link (bands are devices and are not rebuilt): the outcome of a connect. onFailure's return value asks for a retry.
 */
public interface BLEInitCallback {
    void onSuccess();

    boolean onFailure(int errorCode);
}
