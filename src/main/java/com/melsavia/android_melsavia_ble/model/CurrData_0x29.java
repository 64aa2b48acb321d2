/*
 * Turns one day-totals frame into a model whose counts are kept as decimal text rather than
 * numbers. parse is the only code that fills it from bytes, and the setters let a caller overwrite
 * any field without checks.
 */
package com.melsavia.android_melsavia_ble.model;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.Arrays;

/**
 * Totals of a day (command 41): year, month and day (all 255 for the live day), steps, calories in kcal and distance in metres, as decimal strings.
 */
public class CurrData_0x29 extends Result {

    private static final long serialVersionUID = 1L;
    private int year;
    private int month;
    private int day;
    private String sportSteps;
    private String sportCalories;
    private String sportDistances;

    /**
     * Reads the fields from a frame whose byte 0 is the command.
     */
    public static CurrData_0x29 parse(byte[] datas) {
        CurrData_0x29 m = new CurrData_0x29();
        // Fields follow one another with no gaps: year takes bytes 1-2, month 3, day 4, then steps
        // 5-8, calories 9-12 and distance 13-16, so a full frame is 17 bytes. copyOfRange pads a
        // shorter frame with zero bytes past its end and throws once a start index lies beyond it.
        m.year = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 1, 3));
        m.month = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 3, 4));
        m.day = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 4, 5));
        // String.valueOf renders the integer in base ten, so a count of 1234 is stored as "1234".
        m.sportSteps = String.valueOf(ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 5, 9)));
        m.sportCalories = String.valueOf(ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 9, 13)));
        m.sportDistances = String.valueOf(ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 13, 17)));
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

    public String getSportSteps() {
        return sportSteps;
    }

    public void setSportSteps(String sportSteps) {
        this.sportSteps = sportSteps;
    }

    public String getSportCalories() {
        return sportCalories;
    }

    public void setSportCalories(String sportCalories) {
        this.sportCalories = sportCalories;
    }

    public String getSportDistances() {
        return sportDistances;
    }

    public void setSportDistances(String sportDistances) {
        this.sportDistances = sportDistances;
    }
}
