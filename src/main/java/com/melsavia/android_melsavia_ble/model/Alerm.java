package com.melsavia.android_melsavia_ble.model;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.Arrays;

/**
 * One alarm of the bracelet (command 21): id, repeat mask (0 when off), hour and minute.
 */
public class Alerm extends Result {

    private static final long serialVersionUID = 1L;
    private int id;
    private int repeat;
    private int hour;
    private int min;

    /**
     * Reads the fields from a frame whose byte 0 is the command.
     */
    public static Alerm parse(byte[] datas) {
        Alerm m = new Alerm();
        m.id = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 1, 2));
        m.repeat = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 2, 3));
        m.hour = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 3, 4));
        m.min = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 4, 5));
        return m;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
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
