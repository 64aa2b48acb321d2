/*
 * Holds one day's summary as plain strings, with no parsing and no checks. Each setter stores its
 * value as given, null included, and the matching getter returns it unchanged. toString joins most
 * of the fields into one line for logs.
 */
package com.mimetra.band.dto;

/**
 * One day's summary as text: its date (and the date form it was reported with), running and
 * walking duration, steps and distance, and sleep and deep sleep in minutes.
 */
public class DaySynopic {
    private String data_date;
    /**
     * A second form of the same date. toString leaves it out.
     */
    private String data_date2;
    private String run_duration;
    private String run_step;
    private String run_distance;
    /**
     * The work_ fields carry the walking figures, and toString prints them under walk.
     */
    private String work_duration;
    private String work_step;
    private String work_distance;
    private String sleepMinute;
    /**
     * The accessors keep this spelling, so the bean property is deepSleepMiute.
     */
    private String deepSleepMiute;

    /**
     * Numbers stay text here, so callers that need them must parse them. CommonUtils.getIntValue,
     * for example, gives 0 for empty or non-numeric text.
     */
    public String getData_date() {
        return data_date;
    }

    public void setData_date(String data_date) {
        this.data_date = data_date;
    }

    public String getData_date2() {
        return data_date2;
    }

    public void setData_date2(String data_date2) {
        this.data_date2 = data_date2;
    }

    public String getRun_duration() {
        return run_duration;
    }

    public void setRun_duration(String run_duration) {
        this.run_duration = run_duration;
    }

    public String getRun_step() {
        return run_step;
    }

    public void setRun_step(String run_step) {
        this.run_step = run_step;
    }

    public String getRun_distance() {
        return run_distance;
    }

    public void setRun_distance(String run_distance) {
        this.run_distance = run_distance;
    }

    public String getWork_duration() {
        return work_duration;
    }

    public void setWork_duration(String work_duration) {
        this.work_duration = work_duration;
    }

    public String getWork_step() {
        return work_step;
    }

    public void setWork_step(String work_step) {
        this.work_step = work_step;
    }

    public String getWork_distance() {
        return work_distance;
    }

    public void setWork_distance(String work_distance) {
        this.work_distance = work_distance;
    }

    public String getSleepMinute() {
        return sleepMinute;
    }

    public void setSleepMinute(String sleepMinute) {
        this.sleepMinute = sleepMinute;
    }

    public String getDeepSleepMiute() {
        return deepSleepMiute;
    }

    public void setDeepSleepMiute(String deepSleepMiute) {
        this.deepSleepMiute = deepSleepMiute;
    }

    /**
     * Each group prints as duration/steps/distance, and unset fields print as null. A day with
     * only run_step 4000 shows run=null/4000/null.
     */
    @Override
    public String toString() {
        return "DaySynopic{date=" + data_date + ", run=" + run_duration + "/" + run_step + "/" + run_distance
                + ", walk=" + work_duration + "/" + work_step + "/" + work_distance
                + ", sleep=" + sleepMinute + ", deepSleep=" + deepSleepMiute + "}";
    }
}
