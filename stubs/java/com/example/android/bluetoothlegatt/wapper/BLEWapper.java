package com.example.android.bluetoothlegatt.wapper;

import android.bluetooth.BluetoothAdapter;

/**
 * Stand-in of the band binding library (bands are devices and are not rebuilt): the phone's Bluetooth adapter.
 */
public class BLEWapper {
    private static final BLEWapper instance = new BLEWapper();

    public static BLEWapper getInstence() {
        return instance;
    }

    public BluetoothAdapter getAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }
}
