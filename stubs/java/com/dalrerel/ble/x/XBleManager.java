/*
 * Connects by looking the address up in the Nearby list instead of opening a Bluetooth link. On
 * the next main-thread turn, connect succeeds exactly when a Bong band with that address is in
 * range, and any other result calls onFailure without using the value it returns. Each request is
 * answered by the band object's handle method.
 */
package com.dalrerel.ble.x;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.dalrerel.ble.BLEInitCallback;
import com.dalrerel.ble.BaseRequest;
import com.dalrerel.ble.BleManager;
import com.dalrerel.ble.BleRssiCallback;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import bandsim.BongBand;
import bandsim.Nearby;
import bandsim.SimBand;

/**
 * Stand-in of the Bong band link (bands are devices and are not rebuilt): the link to one Bong band near the phone. Connecting to a band in range succeeds, and
 * every change of the link is broadcast locally as ACTION_STATE_CHANGE with "state" CONNECTED or
 * DISCONNECTED. Requests run one after another on the main thread against the band; a request
 * while not connected fails, and so does one the band does not know.
 */
public class XBleManager implements BleManager {
    public static final String ACTION_STATE_CHANGE = "cn.dalrerel.bong.ble_state_change";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Deque<BaseRequest> queue = new ArrayDeque<>();
    private BongBand band;
    private String address;
    private boolean running;

    public XBleManager(Context context) {
        this.context = context.getApplicationContext();
    }

    private void broadcast(String state) {
        Intent intent = new Intent(ACTION_STATE_CHANGE);
        intent.putExtra("state", state);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void connect(final String address, final BLEInitCallback callback) {
        this.address = address;
        handler.post(new Runnable() {
            @Override
            public void run() {
                SimBand found = Nearby.find(address);
                if (found instanceof BongBand) {
                    band = (BongBand) found;
                    band.connected = true;
                    broadcast("CONNECTED");
                    callback.onSuccess();
                } else {
                    band = null;
                    broadcast("DISCONNECTED");
                    callback.onFailure(1);
                }
            }
        });
    }

    @Override
    public void reconnect(BLEInitCallback callback) {
        connect(address, callback);
    }

    @Override
    public void addRequest(BaseRequest request) {
        queue.add(request);
        if (!running) {
            running = true;
            handler.post(this::runNext);
        }
    }

    @Override
    public void addRequest(BaseRequest request, String requester) {
        request.setType(requester);
        addRequest(request);
    }

    private void runNext() {
        BaseRequest request = queue.poll();
        if (request == null) {
            running = false;
            return;
        }
        if (!isConnected()) {
            request.fail(new IllegalStateException("band not connected"));
        } else if (request.getCommand() == null) {
            request.fail(new IllegalArgumentException("empty command"));
        } else {
            List<byte[]> replies = band.handle(request.getCommand());
            if (replies == null) {
                request.fail(new IllegalArgumentException("command not known to the band"));
            } else {
                request.deliver(replies);
            }
        }
        handler.post(this::runNext);
    }

    @Override
    public void disconnect() {
        if (band != null) {
            band.connected = false;
            band = null;
            broadcast("DISCONNECTED");
        }
    }

    @Override
    public void close() {
        disconnect();
    }

    @Override
    public void quit() {
        queue.clear();
        disconnect();
    }

    @Override
    public void cancel(String type) {
        queue.removeIf(r -> r.getType().equals(type));
    }

    @Override
    public void cancelAll() {
        queue.clear();
    }

    @Override
    public boolean readRssi(BleRssiCallback callback) {
        if (!isConnected()) {
            return false;
        }
        // The signal strength is the band's stored field, reported before readRssi returns rather
        // than read from the radio.
        callback.onRssi(band.rssi);
        return true;
    }

    @Override
    public boolean isConnected() {
        return band != null && band.connected && band.inRange;
    }

    @Override
    public String readDeviceName() {
        return band == null ? null : band.name;
    }
}
