package com.melsavia.android_melsavia_ble.model;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.Arrays;

/**
 * One sport segment (command 40, kind 2): date, start and end minute of the day, sport type, calories (kcal, sent in tenths) and the steps and distance in metres as detail JSON {"step","distance"}. A date of 255 marks the end of the records.
 */
public class TB_v3_sport_data extends Result {

    private static final long serialVersionUID = 1L;
    private int year;
    private int month;
    private int day;
    private int start_time;
    private int end_time;
    private int sport_type;
    private double calorie;
    private String detail_data;

    /**
     * Reads the fields from a frame whose byte 0 is the command.
     */
    public static TB_v3_sport_data parse(byte[] datas) {
        TB_v3_sport_data m = new TB_v3_sport_data();
        m.year = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 2, 4));
        m.month = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 4, 5));
        m.day = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 5, 6));
        m.start_time = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 6, 8));
        m.end_time = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 8, 10));
        m.sport_type = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 10, 11));
        m.calorie = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 11, 13)) / 10.0;
        m.detail_data = "{\"step\":" + ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 13, 15))
                + ",\"distance\":" + ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 15, 17)) + "}";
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

    public int getSport_type() {
        return sport_type;
    }

    public void setSport_type(int sport_type) {
        this.sport_type = sport_type;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public String getDetail_data() {
        return detail_data;
    }

    public void setDetail_data(String detail_data) {
        this.detail_data = detail_data;
    }
}
