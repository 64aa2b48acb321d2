package com.drariro.air.ble;

/**
 * One raw step record of the Air band: when it was taken and the steps counted then.
 */
public class Raw {
    public String time;
    public int step;

    public Raw(String time, int step) {
        this.time = time;
        this.step = step;
    }

    @Override
    public String toString() {
        return time + " " + step;
    }
}
