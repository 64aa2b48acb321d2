package com.example.android.bluetoothlegatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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
            BluetoothDevice device = adapter.getRemoteDevice(band.mac);
            advertiseName(device, band.name);
            handler.found(device);
        }
    }

    /**
     * A scanned device carries the name the band advertises. Under Robolectric, the host here,
     * that name lives in the device's shadow; elsewhere the system fills it in.
     */
    static void advertiseName(BluetoothDevice device, String name) {
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, device);
            shadow.getClass().getMethod("setName", String.class).invoke(shadow, name);
        } catch (ReflectiveOperationException | LinkageError e) {
            // not under Robolectric: the system knows the advertised name
        }
    }
}
