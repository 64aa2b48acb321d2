/*
 * Adds sleep figures to BlockSession as plain fields that callers set and read, with no checks and
 * no derived values.
 */
package cn.dalrerel.sdk.model;

/**
 * A night's run of sleep blocks with its score and the seconds spent awake, in deep and in light
 * sleep.
 */
public class SleepSession extends BlockSession {
    /**
     * Fields start at 0 until set; sleepQuality is a float, while every length and count is an
     * int.
     */
    private float sleepQuality;
    private int wakeTimeLen;
    private int wakeTimes;
    private int deepSleepLen;
    private int lightSleepLen;

    public float getSleepQuality() {
        return sleepQuality;
    }

    public void setSleepQuality(float sleepQuality) {
        this.sleepQuality = sleepQuality;
    }

    public int getWakeTimeLen() {
        return wakeTimeLen;
    }

    public void setWakeTimeLen(int wakeTimeLen) {
        this.wakeTimeLen = wakeTimeLen;
    }

    /**
     * wakeTimes is a separate int from wakeTimeLen, and setting one does not change the other.
     */
    public int getWakeTimes() {
        return wakeTimes;
    }

    public void setWakeTimes(int wakeTimes) {
        this.wakeTimes = wakeTimes;
    }

    public int getDeepSleepLen() {
        return deepSleepLen;
    }

    public void setDeepSleepLen(int deepSleepLen) {
        this.deepSleepLen = deepSleepLen;
    }

    public int getLightSleepLen() {
        return lightSleepLen;
    }

    public void setLightSleepLen(int lightSleepLen) {
        this.lightSleepLen = lightSleepLen;
    }
}
