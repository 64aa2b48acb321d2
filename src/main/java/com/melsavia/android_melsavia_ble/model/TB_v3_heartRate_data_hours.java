/*
 * Decodes one hourly heart-rate frame into a Result. parse copies each field's byte range out of
 * the frame and reads it with ByteUtil.bytesToInt as an unsigned big-endian number. Byte 0 is
 * skipped, year spans bytes 1 and 2, and every other field takes one byte, so those values lie in
 * 0 to 255.
 */
package com.melsavia.android_melsavia_ble.model;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.Arrays;

/**
 * Heart rate of one hour (command 83): date, hour, average, highest and lowest rate.
 */
public class TB_v3_heartRate_data_hours extends Result {

    private static final long serialVersionUID = 1L;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int avg;
    private int max;
    private int min;

    /**
     * Reads the fields from a frame whose byte 0 is the command.
     */
    public static TB_v3_heartRate_data_hours parse(byte[] datas) {
        TB_v3_heartRate_data_hours m = new TB_v3_heartRate_data_hours();
        // High byte first: bytes 0x03, 0x20 give 3*256+32 = 800.
        m.year = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 1, 3));
        m.month = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 3, 4));
        m.day = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 4, 5));
        m.hour = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 5, 6));
        // The byte is read unsigned, so 0xB4 gives 180, not -76.
        m.avg = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 6, 7));
        m.max = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 7, 8));
        // A frame of exactly 8 bytes gives min 0, because copyOfRange pads past the end with zero.
        // A shorter frame throws ArrayIndexOutOfBoundsException at the first range that starts
        // beyond its end.
        m.min = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 8, 9));
        return m;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getAvg() {
        return avg;
    }

    public void setAvg(int avg) {
        this.avg = avg;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
