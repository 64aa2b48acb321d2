/*
 * Connects to a band through the XBleManager library and reports the results only as broadcasts,
 * so clients must register for the three actions below. initialize creates the manager lazily, and
 * connect calls it first. Each command is queued with addRequest, and its success or failure is
 * broadcast under that command's TYPE. disconnect and onDestroy act only if a manager exists.
 */
package com.cyviro.traderunion.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cyviro.traderunion.util.BongTools;
import com.dalrerel.ble.BLEInitCallback;
import com.dalrerel.ble.BleManager;
import com.dalrerel.ble.x.XBleManager;
import com.dalrerel.ble.x.request.XResponse;
import com.dalrerel.ble.x.request.XWriteRequest;

/**
 * The older Bong link, bound by BongServiceWorker: connects to a band over the Bong link and
 * reports the link and each command's outcome as broadcasts: ACTION_GATT_CONNECTED and
 * ACTION_GATT_DISCONNECTED, and ACTION_DATA_AVAILABLE with the command's TYPE (BongTools' WATCH_*
 * numbers) and DATA "ok" or the error.
 */
public class BluetoothLeService extends Service {
    /**
     * Action strings for the broadcasts; each is sent only to this app's package.
     */
    public static final String ACTION_GATT_CONNECTED = "com.cyviro.traderunion.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.cyviro.traderunion.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_DATA_AVAILABLE = "com.cyviro.traderunion.ACTION_DATA_AVAILABLE";

    private final IBinder binder = new LocalBinder();
    /**
     * Null until initialize or connect is first called.
     */
    private BleManager bleManager;
    private String bandName;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Always returns true. Repeated calls reuse the existing manager.
     */
    public boolean initialize() {
        if (bleManager == null) {
            bleManager = new XBleManager(this);
        }
        return true;
    }

    private void broadcast(Intent intent) {
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    public boolean connect(String address) {
        // A null address returns false and sends no broadcast. A true result only means an attempt
        // was started; the outcome comes as a broadcast.
        if (address == null || !initialize()) {
            return false;
        }
        bleManager.connect(address, new BLEInitCallback() {
            @Override
            public void onSuccess() {
                broadcast(new Intent(ACTION_GATT_CONNECTED));
            }

            @Override
            public boolean onFailure(int errorCode) {
                broadcast(new Intent(ACTION_GATT_DISCONNECTED));
                return false;
            }
        });
        return true;
    }

    /** Connects to a newly found band and remembers its name. */
    public void connectNewBongDriver(String address, String name) {
        // The name is kept even when the address is null and no connection starts.
        bandName = name;
        connect(address);
    }

    public String getBandName() {
        return bandName;
    }

    public void disconnect() {
        if (bleManager != null) {
            bleManager.disconnect();
            // The disconnected broadcast is sent right away, without waiting for the library.
            // Nothing at all happens if the manager was never created.
            broadcast(new Intent(ACTION_GATT_DISCONNECTED));
        }
    }

    private void write(byte[] command, final int type) {
        // A missing manager or a null command drops the request silently, with no broadcast for
        // its type.
        if (bleManager == null || command == null) {
            return;
        }
        bleManager.addRequest(new XWriteRequest(command, new XResponse() {
            @Override
            public void onCommandSuccess() {
                broadcast(new Intent(ACTION_DATA_AVAILABLE).putExtra("TYPE", type).putExtra("DATA", "ok"));
            }

            @Override
            public void onError(Exception e) {
                // String.valueOf turns a null message into the text "null", so DATA is never null.
                broadcast(new Intent(ACTION_DATA_AVAILABLE).putExtra("TYPE", type).putExtra("DATA", String.valueOf(e.getMessage())));
            }
        }));
    }

    public void setLocalTime() {
        // The WATCH_* constant tags the result broadcast, so receivers can tell which command it
        // answers.
        write(BongTools.setLocalTime(), BongTools.WATCH_SET_LOCATTIME);
    }

    public void sendMessageToWatch(int type, String title, String content) {
        write(BongTools.sendMessageToWatch(type, title, content), BongTools.WATCH_SEND_MSGTOWATCH);
    }

    @Override
    public void onDestroy() {
        if (bleManager != null) {
            // Stops the manager when the service is destroyed, if one was created.
            bleManager.quit();
        }
        super.onDestroy();
    }
}
