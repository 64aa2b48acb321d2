package com.dalrerel.ble;

/**
 * Stand-in of the Bong band link (bands are devices and are not rebuilt): the signal strength read from the band.
 */
public interface BleRssiCallback {
    void onRssi(int rssi);
}
