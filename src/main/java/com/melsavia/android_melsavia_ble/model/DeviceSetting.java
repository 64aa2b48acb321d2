/*
 * Turns one display-settings frame into five integer fields. parse is the only code that reads
 * bytes, and the getters and setters pass values through without range checks.
 */
package com.melsavia.android_melsavia_ble.model;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.Arrays;

/**
 * Display settings (command 25): raise-to-light, time, steps, distance and language.
 */
public class DeviceSetting extends Result {

    private static final long serialVersionUID = 1L;
    private int gesture;
    private int showTime;
    private int showStep;
    private int showDistance;
    private int language;

    /**
     * Reads the fields from a frame whose byte 0 is the command.
     */
    public static DeviceSetting parse(byte[] datas) {
        DeviceSetting m = new DeviceSetting();
        // Each field is one byte, read in order from byte 1 to byte 5, so the frame needs six
        // bytes. copyOfRange pads a shorter frame with zero bytes and throws once a start index
        // passes its end; for example, a two-byte frame gets a padded showTime and then fails at
        // showStep.
        m.gesture = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 1, 2));
        m.showTime = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 2, 3));
        m.showStep = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 3, 4));
        m.showDistance = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 4, 5));
        m.language = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 5, 6));
        return m;
    }

    public int getGesture() {
        return gesture;
    }

    public void setGesture(int gesture) {
        this.gesture = gesture;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public int getShowStep() {
        return showStep;
    }

    public void setShowStep(int showStep) {
        this.showStep = showStep;
    }

    public int getShowDistance() {
        return showDistance;
    }

    public void setShowDistance(int showDistance) {
        this.showDistance = showDistance;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }
}
