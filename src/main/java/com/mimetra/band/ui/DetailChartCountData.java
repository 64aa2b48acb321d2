package com.mimetra.band.ui;

/**
 * Totals of a day for the detail chart. Sleep and activity durations are in 30-second ticks;
 * getupTime and gotoBedTime are seconds of the day.
 */
public class DetailChartCountData {
    public float soft_sleep_duration;
    public float deep_sleep_duration;
    public int runing_distance;
    public int runing_steps;
    public int runing_duation;
    public int walking_distance;
    public int walking_steps;
    public int walking_duration;
    public int getupTime;
    public int gotoBedTime;
}
