package bandsim;

import java.util.Calendar;

/**
 * Part of the band stand-ins (bands are devices and are not rebuilt): what a wearer does in each
 * minute of a day, which the bands record. Sleep runs from 23:00 to 07:00 (deep from 01:00 to
 * 04:00); walks at 07:00, 10:00, 12:00, 15:00 and 20:00, a run at 18:00; quiet otherwise. That is
 * 12000 steps a day. extraSteps adds steps the wearer took in the current minute.
 */
public class ActivityPattern {
    public static final int STATE_QUIET = 0;
    public static final int STATE_WALK = 1;
    public static final int STATE_RUN = 2;
    public static final int STATE_LIGHT_SLEEP = 4;
    public static final int STATE_DEEP_SLEEP = 5;

    /** Steps in the minute starting at the given local time. */
    public static int steps(Calendar minute) {
        int m = minute.get(Calendar.HOUR_OF_DAY) * 60 + minute.get(Calendar.MINUTE);
        if (m >= 7 * 60 && m < 7 * 60 + 30) {
            return 100;
        }
        if (m >= 10 * 60 && m < 10 * 60 + 10 || m >= 15 * 60 && m < 15 * 60 + 10) {
            return 30;
        }
        if (m >= 12 * 60 && m < 12 * 60 + 30) {
            return 90;
        }
        if (m >= 18 * 60 && m < 18 * 60 + 30) {
            return 150;
        }
        if (m >= 20 * 60 && m < 20 * 60 + 20) {
            return 60;
        }
        return 0;
    }

    public static int state(Calendar minute) {
        int hour = minute.get(Calendar.HOUR_OF_DAY);
        if (hour >= 1 && hour < 4) {
            return STATE_DEEP_SLEEP;
        }
        if (hour < 7 || hour == 23) {
            return STATE_LIGHT_SLEEP;
        }
        int steps = steps(minute);
        return steps >= 130 ? STATE_RUN : steps > 0 ? STATE_WALK : STATE_QUIET;
    }

    /** Movement amplitude of the minute: 2 in deep sleep, 12 in light sleep, 40 awake and still. */
    public static int amplitude(Calendar minute) {
        switch (state(minute)) {
            case STATE_DEEP_SLEEP:
                return 2;
            case STATE_LIGHT_SLEEP:
                return 12;
            case STATE_QUIET:
                return 40;
            default:
                return 200 + steps(minute);
        }
    }

    /** Steps from the start of the day of 'to' up to the minute before it. */
    public static int stepsToday(Calendar to) {
        Calendar c = (Calendar) to.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int total = 0;
        while (c.before(to)) {
            total += steps(c);
            c.add(Calendar.MINUTE, 1);
        }
        return total;
    }
}
