package com.drariro.air.ble;

import java.util.TimerTask;

/**
 * Fires when a GATT write was not confirmed in time and sends the next chunk anyway, so the stream
 * does not stall.
 */
public class WriteTimeoutTask extends TimerTask {
    private final LEOutPutStream stream;

    public WriteTimeoutTask(LEOutPutStream stream) {
        this.stream = stream;
    }

    @Override
    public void run() {
        stream.ContinueSend();
    }
}
