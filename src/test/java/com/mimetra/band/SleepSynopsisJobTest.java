/*
 * Builds a night of sport records from 20:00 on 9 March to 09:00 on the 10th and stores them for
 * user "1". It then checks the daily synopses computed over those two dates, with the whole night
 * counted on the morning's day.
 */
package com.mimetra.band;

import com.cyviro.traderunion.AppTestCase;
import com.cyviro.traderunion.db.logic.UserDeviceRecord;
import com.cyviro.traderunion.util.Tools;
import com.mimetra.band.dto.DaySynopic;
import com.mimetra.band.dto.SportRecord;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** F2: a night's sport records turned into the day's synopsis with its light and deep sleep. */
public class SleepSynopsisJobTest extends AppTestCase {

    @Test
    public void nightsRecordsGiveTheDaysStepsAndSleepInMinutes() {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar t = Calendar.getInstance();
        t.set(2026, Calendar.MARCH, 9, 20, 0, 0);
        List<SportRecord> records = new ArrayList<>();
        // awake and walking 20:00-23:00 and 07:00-09:00; asleep between, in 30-minute still
        // records 01:00-04:00 (deep) and 10-minute records around them (light), turning twice a record
        while (t.get(Calendar.DAY_OF_MONTH) == 9 || t.get(Calendar.HOUR_OF_DAY) < 9) {
            int hour = t.get(Calendar.HOUR_OF_DAY);
            boolean asleep = hour >= 23 || hour < 7;
            // Records start on whole multiples of ten minutes from 20:00, so the switch to
            // 30-minute records falls exactly on 01:00 and the switch back falls on 04:00.
            int minutes = hour >= 1 && hour < 4 ? 30 : 10;
            records.add(new SportRecord(asleep ? "0" : "1", utc.format(t.getTime()), String.valueOf(minutes * 60),
                    asleep ? "2" : "300", asleep ? "0" : "200"));
            t.add(Calendar.MINUTE, minutes);
        }
        UserDeviceRecord.getInstance(null).addRecords("1", records);
        List<DaySynopic> days = Tools.calculateDaySynopic("1", "2026-03-09", "2026-03-10");
        assertEquals(2, days.size());
        DaySynopic morning = days.get(1);
        assertEquals("2026-03-10", morning.getData_date());
        // Twelve 10-minute awake records from 07:00 to 09:00, at 300 each, give 3600.
        assertEquals("3600", morning.getWork_step());
        // Light sleep from 23:00 to 01:00 and from 04:00 to 07:00 is 120 + 180 = 300 minutes; the
        // deep stretch from 01:00 to 04:00 is checked apart as 180.
        assertEquals("300", morning.getSleepMinute());
        assertEquals("180", morning.getDeepSleepMiute());
    }
}
