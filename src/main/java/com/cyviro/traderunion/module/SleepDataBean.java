/*
 * Holds one sleep segment as a database row. The empty constructor is for building a bean and
 * filling it with setters; the full constructor sets every field at once. No field is checked or
 * converted, so the times stay the text they were given.
 */
package com.cyviro.traderunion.module;

/**
 * One sleep segment a bracelet reported, stored in SLEEP_DATA_BEAN: its type, start and end, the night "yyyy-MM-dd" it counts for and its length in minutes (activity).
 */
public class SleepDataBean {
    /**
     * Row key, null until the bean has been stored.
     */
    private Long _id;
    private int sleepType;
    /**
     * Kept as the reported text. Nothing here parses them or checks that the end comes after the
     * start.
     */
    private String startDateTime;
    private String endDateTime;
    /**
     * Segments that share this key belong to the same night.
     */
    private String day;
    /**
     * Holds the length in minutes, despite its name.
     */
    private int activity;

    public SleepDataBean() {
    }

    public SleepDataBean(Long _id, int sleepType, String startDateTime, String endDateTime, String day, int activity) {
        this._id = _id;
        this.sleepType = sleepType;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.day = day;
        this.activity = activity;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getSleepType() {
        return sleepType;
    }

    public void setSleepType(int sleepType) {
        this.sleepType = sleepType;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    @Override
    public String toString() {
        // Prints every field, including a null _id, which makes it useful for logging.
        return "SleepDataBean{" + "_id=" + _id + ", " + "sleepType=" + sleepType + ", " + "startDateTime=" + startDateTime + ", " + "endDateTime=" + endDateTime + ", " + "day=" + day + ", " + "activity=" + activity + "}";
    }
}
