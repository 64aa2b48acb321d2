/*
 * Holds one alarm's settings, with a getter and setter for each field. Nothing is checked here, so
 * time ranges and weekday choices hold only as far as callers keep them.
 */
package com.cyviro.traderunion.module;

/**
 * One alarm of a band: its slot, whether it is on, its time in minutes after midnight, the
 * weekdays it rings on (day1 Monday to day7 Sunday) and whether it snoozes (lazy mode 1).
 */
public class AlaramSettings {
    /**
     * Slot number, 0 until set.
     */
    private int index;
    private boolean on;
    /**
     * Boxed, but it starts at 0 (midnight), and setTime takes an int, so getTime never returns
     * null. Example: 07:30 is stored as 450.
     */
    private Integer time = 0;
    /**
     * Only the value 1 has a meaning documented here.
     */
    private int lazyMode;
    /**
     * All start false, so a new alarm rings on no weekday until a flag is set.
     */
    private boolean day1On, day2On, day3On, day4On, day5On, day6On, day7On;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getLazyMode() {
        return lazyMode;
    }

    public void setLazyMode(int lazyMode) {
        this.lazyMode = lazyMode;
    }

    public boolean isDay1On() {
        return day1On;
    }

    public void setDay1On(boolean day1On) {
        this.day1On = day1On;
    }

    public boolean isDay2On() {
        return day2On;
    }

    public void setDay2On(boolean day2On) {
        this.day2On = day2On;
    }

    public boolean isDay3On() {
        return day3On;
    }

    public void setDay3On(boolean day3On) {
        this.day3On = day3On;
    }

    public boolean isDay4On() {
        return day4On;
    }

    public void setDay4On(boolean day4On) {
        this.day4On = day4On;
    }

    public boolean isDay5On() {
        return day5On;
    }

    public void setDay5On(boolean day5On) {
        this.day5On = day5On;
    }

    public boolean isDay6On() {
        return day6On;
    }

    public void setDay6On(boolean day6On) {
        this.day6On = day6On;
    }

    public boolean isDay7On() {
        return day7On;
    }

    public void setDay7On(boolean day7On) {
        this.day7On = day7On;
    }
}
