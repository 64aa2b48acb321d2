package com.melsavia.android_melsavia_ble.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date stamps for the library's log file names.
 */
public class DateUtil {

    /**
     * Today as "yyyyMMdd", for example "20261217".
     */
    public String getYyyyMMddDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
