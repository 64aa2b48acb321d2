package com.example.android.bluetoothlegatt;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.example.android.bluetoothlegatt.wapper.BLEWapper;

import bandsim.Nearby;
import bandsim.SimBand;

/**
 * Stand-in of the band binding library (bands are devices and are not rebuilt): scans for the bands in range and reports each to the list handler.
 */
public class BLEListProvider {
    private final Context context;
    private final BLEWapper wapper;
    private final BLEListHandler handler;

    public BLEListProvider(Context context, BLEWapper wapper, BLEListHandler handler) {
        this.context = context;
        this.wapper = wapper;
        this.handler = handler;
    }

    public void scanDeviceList() {
        BluetoothAdapter adapter = wapper.getAdapter();
        if (adapter == null) {
            return;
        }
        for (SimBand band : Nearby.inRange()) {
            handler.found(adapter.getRemoteDevice(band.mac));
        }
    }
}
