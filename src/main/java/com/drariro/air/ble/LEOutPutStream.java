package com.drariro.air.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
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
                // The tail is kept in a copy of its own, whatever its length. For example, 45
                // bytes go out as 20, then 20, then 5.
                this.buffer = Arrays.copyOfRange(data, 20, len);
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
     * A copy of the count bytes from offset is queued, so the caller may reuse its array.
     */
    @Override
    public void write(byte[] buffer, int offset, int count) {
        synchronized (this.pendingQueue) {
            this.pendingQueue.add(Arrays.copyOfRange(buffer, offset, offset + count));
            // sending is read and set under the queue's lock, as ContinueSend clears it, so
            // queued data is never left unsent and only one send runs at a time.
            if (this.sending) {
                return;
            }
            this.sending = true;
        }
        ContinueSend();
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
                    data = this.pendingQueue.get(0);
                    this.pendingQueue.remove(0);
                    if (data != null) {
                        len = data.length;
                        bToSend = true;
                    }
                }
                // This is cleared when nothing is left, so the next write() starts sending again.
                this.sending = bToSend;
            }
        }
        if (bToSend) {
            sendChunk(data, len);
        }
    }

    private Timer timeoutTimer = null;
    ArrayList<byte[]> pendingQueue = new ArrayList<>();
}
