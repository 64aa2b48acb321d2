package com.drariro.air.ble;

/**
 * A night's sleep: light and deep sleep in minutes, the score out of 100, the hours slept, and
 * whether the band judged the night valid.
 */
public class Sleep {
    public int lightTime;
    public int deepTime;
    public int sleepScore;
    public int sleepHour;
    public boolean isSleepValid;

    public Sleep() {
    }

    @Override
    public String toString() {
        return "Sleep{lightTime=" + lightTime + ", deepTime=" + deepTime + ", sleepScore=" + sleepScore
                + ", sleepHour=" + sleepHour + ", isSleepValid=" + isSleepValid + "}";
    }
}
