/*
 * Holds day totals as plain fields that are only stored and returned, with no checks and no
 * derived values.
 */
package cn.dalrerel.sdk.model;

/**
 * Totals of a day's sessions, filled by BongSessionBuilder.summarize: sleep length, number of
 * sleep blocks and best sleep quality, calories, distance in metres and steps.
 */
public class Sum {
    /**
     * Every field starts at 0, so a Sum with nothing set reads as zero totals; only
     * sleepTimeLength is a long, and quality and calories are floats.
     */
    private long sleepTimeLength;
    private int sleepTimes;
    private float sleepQuality;
    private float calories;
    private int distance;
    private int step;

    public long getSleepTimeLength() {
        return sleepTimeLength;
    }

    /**
     * Setters overwrite rather than add to the previous value, so a caller building totals must
     * sum them first.
     */
    public void setSleepTimeLength(long sleepTimeLength) {
        this.sleepTimeLength = sleepTimeLength;
    }

    public int getSleepTimes() {
        return sleepTimes;
    }

    public void setSleepTimes(int sleepTimes) {
        this.sleepTimes = sleepTimes;
    }

    public float getSleepQuality() {
        return sleepQuality;
    }

    public void setSleepQuality(float sleepQuality) {
        this.sleepQuality = sleepQuality;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
