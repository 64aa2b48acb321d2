package com.mimetra.band.dto;

/**
 * A night's sleep for one date: sleep and deep sleep (in the unit the caller computed them in),
 * and the times of going to bed and getting up in seconds of the day.
 */
public class SleepData {
    private String date;
    private double sleep;
    private double deepSleep;
    private int gotoBedTime;
    private int getupTime;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getSleep() {
        return sleep;
    }

    public void setSleep(double sleep) {
        this.sleep = sleep;
    }

    public double getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(double deepSleep) {
        this.deepSleep = deepSleep;
    }

    public int getGotoBedTime() {
        return gotoBedTime;
    }

    public void setGotoBedTime(int gotoBedTime) {
        this.gotoBedTime = gotoBedTime;
    }

    public int getGetupTime() {
        return getupTime;
    }

    public void setGetupTime(int getupTime) {
        this.getupTime = getupTime;
    }
}
