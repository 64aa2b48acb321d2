package com.drariro.air.ble;

/**
 * Heart rates of one day, one reading an hour: the date "yyyy-MM-dd" and 24 rates in beats per
 * minute (0 where the hour has no reading).
 */
public class HeartRate {
    public final String date;
    public final int[] hourRates = new int[24];

    public HeartRate(String date, byte[] data) {
        this.date = date;
        for (int i = 0; i < hourRates.length && i < data.length; i++) {
            hourRates[i] = data[i] & 0xFF;
        }
    }
}
