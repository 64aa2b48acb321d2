package com.example.android.bluetoothlegatt;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in of the band binding library (bands are devices and are not rebuilt): receives each band a scan finds, on the main thread.
 */
public abstract class BLEListHandler extends Handler {
    protected final Activity activity;

    public BLEListHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    void found(final BluetoothDevice device) {
        post(new Runnable() {
            @Override
            public void run() {
                handleData(device);
            }
        });
    }

    protected abstract void handleData(BluetoothDevice device);
}
