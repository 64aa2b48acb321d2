package com.mimetra.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The device's offset from UTC now, and local times turned into UTC.
 */
public class TimeZoneHelper {

    public static int getTimeZoneOffsetSecond() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }

    public static int getTimeZoneOffsetMinute() {
        return getTimeZoneOffsetSecond() / 60;
    }

    /**
     * Parses localTime with pattern in the default zone and formats the same instant in UTC with
     * the same pattern: in UTC+8, "2016-02-11 00:00:00" gives "2016-02-10 16:00:00".
     */
    public static String __getUTC0FromLocalTime(String pattern, String localTime) throws ParseException {
        SimpleDateFormat local = new SimpleDateFormat(pattern);
        Date date = local.parse(localTime);
        SimpleDateFormat utc = new SimpleDateFormat(pattern);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.format(date);
    }
}
