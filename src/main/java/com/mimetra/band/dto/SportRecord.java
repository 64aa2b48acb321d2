package com.mimetra.band.dto;

/**
 * One activity record as the band reports it: state (0 idle, 1 walking, 2 running, 3 active, 4
 * light sleep, 5 deep sleep), its start in UTC as "yyyy-MM-dd HH:mm:ss", its duration in seconds,
 * steps and distance in metres, all as text; localDate is the local day it is counted for.
 */
public class SportRecord {
    private String state;
    private String start_time;
    private String duration;
    private String step;
    private String distance;
    private String localDate;

    public SportRecord(String state, String start_time, String duration, String step, String distance) {
        this.state = state;
        this.start_time = start_time;
        this.duration = duration;
        this.step = step;
        this.distance = distance;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getDuration() {
        return duration;
    }

    public String getStep() {
        return step;
    }

    public String getDistance() {
        return distance;
    }

    public String getLocalDate() {
        return localDate;
    }

    public void setLocalDate(String localDate) {
        this.localDate = localDate;
    }
}
