/*
 * Turns one schedule frame into an id and a time of day; both commands named in the class comment
 * are read by the same parse code.
 */
package com.melsavia.android_melsavia_ble.model;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.Arrays;

/**
 * One schedule reminder (commands 29 and 30): id, hour and minute.
 */
public class ScheduleResult extends Result {

    private static final long serialVersionUID = 1L;
    private int id;
    private int hour;
    private int min;

    /**
     * Reads the fields from a frame whose byte 0 is the command.
     */
    public static ScheduleResult parse(byte[] datas) {
        ScheduleResult m = new ScheduleResult();
        // Fields sit at bytes 1, 2 and 3, one byte each, so a four-byte frame is enough.
        // copyOfRange pads a shorter frame with zero bytes and throws when a start index passes
        // its end.
        m.id = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 1, 2));
        m.hour = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 2, 3));
        m.min = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 3, 4));
        return m;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
