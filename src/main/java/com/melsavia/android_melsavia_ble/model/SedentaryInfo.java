package com.melsavia.android_melsavia_ble.model;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.Arrays;

/**
 * Long-sit reminder (command 23): on flag and the reminder interval in minutes.
 */
public class SedentaryInfo extends Result {

    private static final long serialVersionUID = 1L;
    private int on;
    private int interval;

    /**
     * Reads the fields from a frame whose byte 0 is the command.
     */
    public static SedentaryInfo parse(byte[] datas) {
        SedentaryInfo m = new SedentaryInfo();
        m.on = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 1, 2));
        m.interval = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 2, 3));
        return m;
    }

    public int getOn() {
        return on;
    }

    public void setOn(int on) {
        this.on = on;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
