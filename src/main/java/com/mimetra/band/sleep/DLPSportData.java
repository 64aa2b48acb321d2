package com.mimetra.band.sleep;

/**
 * One activity record during sleep analysis: state, begin in UTC epoch seconds, duration in
 * seconds, steps and distance. SleepAnalyzer reads and rewrites the fields directly.
 */
public class DLPSportData {
    public int state;
    public int begin;
    public int duration;
    public int steps;
    public int distance;

    public DLPSportData() {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Where the record ends: begin + duration.
     */
    public int getEnd() {
        return begin + duration;
    }
}
