/*
 * Holds one sport segment as a database row. The empty constructor is for building a bean with
 * setters, and the full one sets every field at once. Values are kept exactly as given, with no
 * units converted and no checks.
 */
package com.cyviro.traderunion.module;

/**
 * One sport segment a bracelet reported, stored in SPORT_DATA_BEAN: its type, start and end, steps, distance in metres, calories in kcal and the day "yyyy-MM-dd" it counts for.
 */
public class SportDataBean {
    /**
     * Row key, null until the bean has been stored.
     */
    private Long _id;
    /**
     * Type code of the segment. The class gives no meanings for its values.
     */
    private int sportTppe;
    /**
     * Start and end are text as reported and are not parsed here.
     */
    private String startDateTime;
    private String endDateTime;
    /**
     * A primitive int, so the step count defaults to 0 and is never null.
     */
    private int step;
    /**
     * Distance and calorie are boxed Double fields, so unlike step they stay null until set, and
     * unboxing them while null throws.
     */
    private Double distance;
    private Double calorie;
    /**
     * Segments that share this key are counted for the same day.
     */
    private String day;

    public SportDataBean() {
    }

    public SportDataBean(Long _id, int sportTppe, String startDateTime, String endDateTime, int step, Double distance, Double calorie, String day) {
        this._id = _id;
        this.sportTppe = sportTppe;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.step = step;
        this.distance = distance;
        this.calorie = calorie;
        this.day = day;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getSportTppe() {
        return sportTppe;
    }

    public void setSportTppe(int sportTppe) {
        this.sportTppe = sportTppe;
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

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Double getCalorie() {
        return calorie;
    }

    public void setCalorie(Double calorie) {
        this.calorie = calorie;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    @Override
    public String toString() {
        // Prints null for distance or calorie when they have not been set.
        return "SportDataBean{" + "_id=" + _id + ", " + "sportTppe=" + sportTppe + ", " + "startDateTime=" + startDateTime + ", " + "endDateTime=" + endDateTime + ", " + "step=" + step + ", " + "distance=" + distance + ", " + "calorie=" + calorie + ", " + "day=" + day + "}";
    }
}
