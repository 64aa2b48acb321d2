/*
 * Drives the Air band through the SDK's Parser. onBind first builds the parser over GattOutput. If
 * that throws, it records the reason and returns without connecting; parser then stays null and
 * every command method does nothing. Otherwise it connects over GATT and the callback moves step
 * by step: on connection it discovers services, then it attaches the write stream, turns on
 * notifications and broadcasts readiness. After that each finished write lets the stream go on,
 * and each notification is passed to the parser. Until services are found, bytes the parser writes
 * are dropped.
 */
package com.cyviro.traderunion.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.cyviro.traderunion.util.SampleGattAttributes;
import com.drariro.air.ble.LEOutPutStream;
import com.drariro.air.ble.OnBleNotification;
import com.drariro.air.ble.Parser;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The Air band's link. Bound with the band's "address": it first sets up the Air SDK's Parser,
 * which checks the app's licence; without a valid licence (none ships with this app) the band is
 * not contacted and the refusal is shown and kept in getLicenceError. With a parser, it connects
 * over GATT, sends the parser's commands through LEOutPutStream, feeds the band's notifications to
 * the parser, and broadcasts "mil.bt" with cmd 1 once the band is ready.
 */
public class AirBLEService extends Service {
    private static final String TAG = "AirBLEService";

    private final IBinder binder = new LocalBinder();
    /**
     * Handed to the parser when it is built, before any link exists. Its stream is filled in later
     * by onServicesDiscovered.
     */
    private final GattOutput output = new GattOutput();
    /**
     * Null when the SDK refused, and every command method checks for this.
     */
    private Parser parser;
    private BluetoothGatt gatt;
    /**
     * Null unless building the parser failed.
     */
    private String licenceError;

    public class LocalBinder extends Binder {
        public AirBLEService getService() {
            return AirBLEService.this;
        }
    }

    /** Forwards the parser's commands to the band once the GATT link is up. */
    private static class GattOutput extends OutputStream {
        /**
         * Set on the GATT callback thread once services are found, and null before that.
         */
        LEOutPutStream stream;

        @Override
        public void write(int oneByte) throws IOException {
            // A single byte goes through the array form, so it follows the same rules.
            write(new byte[]{(byte) oneByte}, 0, 1);
        }

        @Override
        public void write(byte[] buffer, int offset, int count) {
            // Bytes written before the link is ready are dropped, not queued.
            if (stream != null) {
                stream.write(buffer, offset, count);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        try {
            // Any Throwable is caught here, Errors included.
            parser = new Parser(output, this, getPackageName());
        } catch (Throwable e) {
            // Falls back to the class name, so the error is never null after a refusal.
            licenceError = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
            Log.e(TAG, "Air SDK refused: " + licenceError);
            final String shown = "Air手环授权校验未通过，无法连接手环：" + licenceError;
            // The toast is posted to the main looper, where the UI runs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AirBLEService.this, shown, Toast.LENGTH_LONG).show();
                }
            });
            // The binder is still returned, so a client can bind and read getLicenceError.
            return binder;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        String address = intent.getStringExtra("address");
        // Without an adapter or an "address" extra, no connection is made, and the parser's output
        // then goes nowhere.
        if (adapter != null && address != null) {
            // autoConnect is false, so this is a direct connection attempt.
            gatt = adapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
        }
        return binder;
    }

    public String getLicenceError() {
        return licenceError;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Only the connected state is acted on; any other state change is ignored here.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(UUID.fromString(SampleGattAttributes.SERVICE_UUID));
            // If the band lacks the service, no readiness broadcast is sent.
            if (service == null) {
                return;
            }
            BluetoothGattCharacteristic write = service.getCharacteristic(UUID.fromString(SampleGattAttributes.WRITE_UUID));
            BluetoothGattCharacteristic read = service.getCharacteristic(UUID.fromString(SampleGattAttributes.READ_UUID));
            output.stream = new LEOutPutStream(g, write, false);
            // Turning on local notification is not enough by itself; the descriptor write below is
            // what asks the band to send them.
            g.setCharacteristicNotification(read, true);
            BluetoothGattDescriptor config = read.getDescriptor(UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
            if (config != null) {
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(config);
            }
            Intent ready = new Intent("mil.bt");
            ready.putExtra("cmd", 1);
            // setPackage limits delivery to this app's own receivers.
            ready.setPackage(getPackageName());
            sendBroadcast(ready);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (output.stream != null) {
                // Runs after every completed characteristic write, whatever its status.
                output.stream.ContinueSend();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            if (parser != null && value != null) {
                // The whole notification value is passed to the parser together with its length.
                parser.getArray(value, value.length);
            }
        }
    };

    /**
     * The listener goes to the parser. If there is no parser yet, or the SDK refused, the call is
     * dropped and not kept for later.
     */
    public void setNotifyBt(OnBleNotification notification) {
        if (parser != null) {
            parser.setOnBleNotification(notification);
        }
    }

    /**
     * Each command method forwards to the parser, which writes through output. None of them sends
     * anything while the parser is null.
     */
    public void readDeviceConfig() {
        if (parser != null) {
            parser.readConfig();
        }
    }

    public void getSpData() {
        if (parser != null) {
            parser.getSpData();
        }
    }

    public void GetSleep() {
        if (parser != null) {
            parser.SendGetSleep();
        }
    }

    public void sendMsg() {
        if (parser != null) {
            parser.SendMsgIncome();
        }
    }

    public void sendCallInWithNumber(String number) {
        if (parser != null) {
            parser.SendCallWithNumber(number);
        }
    }

    public void sendCallOut() {
        if (parser != null) {
            parser.SendCallEnd();
        }
    }

    @Override
    public void onDestroy() {
        if (gatt != null) {
            gatt.close();
            // Set to null so that a second onDestroy skips the close.
            gatt = null;
        }
        super.onDestroy();
    }
}
