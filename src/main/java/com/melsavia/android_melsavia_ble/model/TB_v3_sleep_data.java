/*
 * Decodes one sleep-segment frame into a Result, reading fixed byte ranges as unsigned big-endian
 * numbers with ByteUtil.bytesToInt. Bytes 0 and 1 are not read, so each offset here is one higher
 * than the matching field of the hourly heart-rate frame. A record that marks the end is decoded
 * like any other, and the caller has to tell it apart by its date values.
 */
package com.melsavia.android_melsavia_ble.model;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.Arrays;

/**
 * One sleep segment (command 40, kind 1): date, start and end minute of the day, sleep type and activity. A date of 255 marks the end of the records.
 */
public class TB_v3_sleep_data extends Result {

    private static final long serialVersionUID = 1L;
    private int year;
    private int month;
    private int day;
    private int start_time;
    private int end_time;
    private int sleep_type;
    private int activity;

    /**
     * Reads the fields from a frame whose byte 0 is the command.
     */
    public static TB_v3_sleep_data parse(byte[] datas) {
        TB_v3_sleep_data m = new TB_v3_sleep_data();
        m.year = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 2, 4));
        m.month = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 4, 5));
        m.day = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 5, 6));
        // Minutes of the day reach 1439, so they take two bytes: 0x01, 0x68 gives 256+104 = 360.
        m.start_time = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 6, 8));
        m.end_time = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 8, 10));
        m.sleep_type = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 10, 11));
        // The frame needs at least 11 bytes. With exactly 11, activity reads 0 from the zero
        // padding of copyOfRange.
        m.activity = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 11, 12));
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

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getSleep_type() {
        return sleep_type;
    }

    public void setSleep_type(int sleep_type) {
        this.sleep_type = sleep_type;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }
}
