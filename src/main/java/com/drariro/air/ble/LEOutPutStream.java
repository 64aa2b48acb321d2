package com.drariro.air.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Sends queued byte arrays to one GATT characteristic, at most 20 bytes per write. Only one write
 * is in flight at a time, and ContinueSend must be called after each write completes to send the
 * next chunk.
 */
public class LEOutPutStream extends OutputStream {
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;
    private byte[] buffer;
    private int remainingLength;
    private byte[] currentChunk;
    boolean sending = false;
    public static boolean bLogFile = false;

    public LEOutPutStream(BluetoothGatt ga, BluetoothGattCharacteristic ch, boolean isLog) {
        this.gatt = ga;
        this.characteristic = ch;
        this.buffer = new byte[1024];
        bLogFile = isLog;
    }

    @Override
    public void write(int oneByte) {

    }

    @Override
    public void write(byte[] buffer) throws IOException {
        super.write(buffer);
    }

    // Writes at most 20 bytes per GATT write; the rest is kept for ContinueSend
    private void sendChunk(byte[] data, int len) {
        if (this.characteristic != null && this.gatt != null && data != null) {
            if (len > 20) {
                this.currentChunk = new byte[20];
                this.remainingLength = len - 20;
                System.arraycopy(data, 0, this.currentChunk, 0, 20);
                // The tail is kept in the 1024-byte buffer, so one array may hold at most 1044
                // bytes. When data is that same buffer, arraycopy handles the overlap. For
                // example, 45 bytes go out as 20, then 20, then 5.
                System.arraycopy(data, 20, this.buffer, 0, this.remainingLength);
            } else {
                this.currentChunk = new byte[len];
                this.remainingLength = 0;
                System.arraycopy(data, 0, this.currentChunk, 0, len);
            }
            this.sending = true;
            this.characteristic.setValue(this.currentChunk);
            this.gatt.writeCharacteristic(this.characteristic);
            WriteTimeoutTask task = new WriteTimeoutTask(this);
            try {
                // Only the newest write has a pending 10-second timeout, because the previous
                // timer is cancelled first.
                if (this.timeoutTimer != null) {
                    this.timeoutTimer.cancel();
                }
                this.timeoutTimer = new Timer();
                this.timeoutTimer.schedule(task, 10000);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The whole array is queued, whatever offset and count are.
     */
    @Override
    public void write(byte[] buffer, int offset, int count) {
        synchronized (this.pendingQueue) {
            this.pendingQueue.add(buffer);
        }
        if (!this.sending) {
            ContinueSend();
        }
    }

    public void ContinueSend() {
        boolean bToSend = false;
        byte[] data = null;
        int len = 0;
        // The rest of the current array goes out before the next queued one, so two arrays are
        // never interleaved.
        if (this.remainingLength > 0) {
            data = this.buffer;
            len = this.remainingLength;
            bToSend = true;
        } else {
            synchronized (this.pendingQueue) {
                if (this.pendingQueue.size() > 0) {
                    data = (byte[]) this.pendingQueue.get(0);
                    this.pendingQueue.remove(0);
                    if (data != null) {
                        len = data.length;
                        bToSend = true;
                    }
                }
            }
        }
        if (bToSend) {
            sendChunk(data, len);
        } else {
            // This is cleared when nothing is left, so the next write() starts sending again.
            this.sending = false;
        }
    }

    private Timer timeoutTimer = null;
    ArrayList pendingQueue = new ArrayList();
}
