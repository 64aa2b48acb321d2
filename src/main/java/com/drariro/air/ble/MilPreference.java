/*
 * A plain holder that a reader fills through the setters and a caller reads back through the
 * getters. No setter checks its value, and no field depends on another. Fields never set keep the
 * Java defaults: 0, false, and null for the three strings. The alarm list starts empty rather than
 * null.
 */
package com.drariro.air.ble;

import java.util.ArrayList;

/**
 * Settings read from the Air band: step length in cm, vibration, two alarms, raise-to-wake,
 * language, anti-lost, key vibration and the device's name, id and firmware version.
 */
public class MilPreference {
    private int stepLen;
    private boolean vibrate;
    /**
     * getAlarms hands out this list itself, and setAlarms stores the given list without copying,
     * so changes made through either reference show in this object; setAlarms(null) makes
     * getAlarms return null.
     */
    private ArrayList<MilAlarm> alarms = new ArrayList<>();
    private boolean handsUp;
    private byte languge;
    private boolean antiLost;
    private boolean pressVibrate;
    private String deviceName;
    private String deviceId;
    private String hexVersion;

    /**
     * An alarm: hour and minute, whether it is on, and its weekdays as "1-0-0-0-0-0-1".
     */
    public static class MilAlarm {
        /**
         * Hour and minute are signed bytes, which covers 0-23 and 0-59.
         */
        public byte hour;
        public byte min;
        public boolean isOpen;
        /**
         * Starts as an empty string rather than null, so an alarm whose weekdays were never set
         * still has a usable value.
         */
        public String workDays = "";
    }

    public int getStepLen() {
        return stepLen;
    }

    public void setStepLen(int stepLen) {
        this.stepLen = stepLen;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public ArrayList<MilAlarm> getAlarms() {
        return alarms;
    }

    public void setAlarms(ArrayList<MilAlarm> alarms) {
        this.alarms = alarms;
    }

    public boolean isHandsUp() {
        return handsUp;
    }

    public void setHandsUp(boolean handsUp) {
        this.handsUp = handsUp;
    }

    public byte getLanguge() {
        return languge;
    }

    public void setLanguge(byte languge) {
        this.languge = languge;
    }

    public boolean isAntiLost() {
        return antiLost;
    }

    public void setAntiLost(boolean antiLost) {
        this.antiLost = antiLost;
    }

    public boolean isPressVibrate() {
        return pressVibrate;
    }

    public void setPressVibrate(boolean pressVibrate) {
        this.pressVibrate = pressVibrate;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getHexVersion() {
        return hexVersion;
    }

    public void setHexVersion(String hexVersion) {
        this.hexVersion = hexVersion;
    }
}
