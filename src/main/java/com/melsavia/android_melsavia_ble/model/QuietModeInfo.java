/*
 * Turns one do-not-disturb frame into three integers that the getters and setters pass through
 * unchanged.
 */
package com.melsavia.android_melsavia_ble.model;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.Arrays;

/**
 * Do-not-disturb setting (command 6): on flag, start hour and end hour.
 */
public class QuietModeInfo extends Result {

    private static final long serialVersionUID = 1L;
    private int on;
    private int startHour;
    private int endHour;

    /**
     * Reads the fields from a frame whose byte 0 is the command.
     */
    public static QuietModeInfo parse(byte[] datas) {
        QuietModeInfo m = new QuietModeInfo();
        // Bytes 1, 2 and 3 each become one field, so the frame needs four bytes. From a three-byte
        // frame endHour is read from a padded zero byte, since copyOfRange pads past the end, and
        // a two-byte frame throws at endHour.
        m.on = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 1, 2));
        m.startHour = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 2, 3));
        m.endHour = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 3, 4));
        return m;
    }

    public int getOn() {
        return on;
    }

    public void setOn(int on) {
        this.on = on;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }
}
