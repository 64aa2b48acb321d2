package bandsim;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Part of the band stand-ins (bands are devices and are not rebuilt): a bracelet answering the
 * commands of its library from its own state. A reply frame starts with its command: 0 firmware
 * version, 1 battery, 6 do-not-disturb, 21 an alarm, 25 display settings, 41 a day's totals (the
 * live day dated 255), 40 the sport segments of each hour with steps and the sleep segments
 * recorded since the last such read (at first, of the last three days), closed by a segment dated 255.
 */
public class BraceletBand extends SimBand {
    public static final byte CMD_VERSION = 0x00;
    public static final byte CMD_POWER = 0x01;
    public static final byte CMD_QUIET = 0x06;
    public static final byte CMD_UNBIND = 0x0F;
    public static final byte CMD_BLE = 0x10;
    public static final byte CMD_DATE = 0x11;
    public static final byte CMD_READ_ALARM = 0x15;
    public static final byte CMD_WRITE_ALARM = 0x16;
    public static final byte CMD_SETTING = 0x19;
    public static final byte CMD_PHONE = 0x1A;
    public static final byte CMD_HISTORY = 0x28;
    public static final byte CMD_CURRENT = 0x29;
    public static final byte CMD_TEXT = 0x30;
    static final int HISTORY_DAYS = 3;

    public final int[][] alarms = new int[5][3];
    public byte[] settings = new byte[5];
    public boolean quiet;
    public boolean bound = true;
    /** The minute up to which the record has been handed over by a history read. */
    private Calendar handedUntil;

    public BraceletBand(String mac) {
        super(mac, "Bracel", "V1.2.0");
    }

    private static void put(byte[] frame, int offset, int length, int value) {
        for (int i = length - 1; i >= 0; i--) {
            frame[offset + i] = (byte) value;
            value >>>= 8;
        }
    }

    public synchronized List<byte[]> handle(byte[] command) {
        List<byte[]> replies = new ArrayList<>();
        switch (command[0]) {
            case CMD_VERSION: {
                byte[] version = firmware.getBytes(StandardCharsets.US_ASCII);
                byte[] frame = new byte[1 + version.length];
                System.arraycopy(version, 0, frame, 1, version.length);
                replies.add(frame);
                break;
            }
            case CMD_POWER:
                replies.add(new byte[]{1, (byte) battery});
                break;
            case CMD_QUIET:
                quiet = command.length > 1 && command[1] != 0;
                replies.add(new byte[]{6, (byte) (quiet ? 1 : 0), 22, 7});
                break;
            case CMD_UNBIND:
                bound = false;
                connected = false;
                break;
            case CMD_READ_ALARM: {
                int index = command[1];
                if (index >= 1 && index <= alarms.length) {
                    int[] alarm = alarms[index - 1];
                    replies.add(new byte[]{21, (byte) index, (byte) alarm[0], (byte) alarm[1], (byte) alarm[2]});
                }
                break;
            }
            case CMD_WRITE_ALARM: {
                int index = command[1];
                if (index >= 1 && index <= alarms.length) {
                    alarms[index - 1] = new int[]{command[2] & 0xFF, command[3], command[4]};
                }
                break;
            }
            case CMD_SETTING:
                settings = new byte[]{command[1], command[2], command[3], command[4], command[5]};
                replies.add(new byte[]{25, settings[0], settings[1], settings[2], settings[3], settings[4]});
                break;
            case CMD_CURRENT: {
                byte[] frame = new byte[17];
                frame[0] = 41;
                put(frame, 1, 2, 255);
                frame[3] = (byte) 255;
                frame[4] = (byte) 255;
                put(frame, 5, 4, stepsToday());
                put(frame, 9, 4, kcalToday());
                put(frame, 13, 4, distanceToday());
                replies.add(frame);
                break;
            }
            case CMD_HISTORY:
                history(replies);
                break;
            case CMD_TEXT:
                display.add((command[1] == 1 ? "call " : "message ")
                        + new String(command, 2, command.length - 2, StandardCharsets.UTF_8));
                break;
            case CMD_BLE:
            case CMD_DATE:
            case CMD_PHONE:
                break;
            default:
                return replies;
        }
        return replies;
    }

    /** A sport segment of the minutes from start to end, when they hold steps. */
    private static void sport(List<byte[]> replies, Calendar day, int start, int end, int steps) {
        if (steps > 0) {
            byte[] frame = segment(2, day, start, end, 1);
            put(frame, 11, 2, Math.round(steps * 0.4f));
            put(frame, 13, 2, steps);
            put(frame, 15, 2, Math.round(steps * 0.7f));
            replies.add(frame);
        }
    }

    /** A sleep segment of the minutes from start to end, when the run is one of sleep (type above 0). */
    private static void sleep(List<byte[]> replies, Calendar day, int start, int end, int type) {
        if (type > 0) {
            byte[] frame = segment(1, day, start, end, type);
            frame[11] = (byte) (end - start);
            replies.add(frame);
        }
    }

    private static byte[] segment(int kind, Calendar day, int start, int end, int type) {
        byte[] frame = new byte[17];
        frame[0] = 40;
        frame[1] = (byte) kind;
        put(frame, 2, 2, day.get(Calendar.YEAR));
        frame[4] = (byte) (day.get(Calendar.MONTH) + 1);
        frame[5] = (byte) day.get(Calendar.DAY_OF_MONTH);
        put(frame, 6, 2, start);
        put(frame, 8, 2, end);
        frame[10] = (byte) type;
        return frame;
    }

    /**
     * Hourly sport segments and the sleep runs recorded since the last history read (at first, of
     * the last days), then the end marker. What has been handed over is not sent again: an hour or
     * a run still going on is sent up to now, and its rest comes with a later read.
     */
    private void history(List<byte[]> replies) {
        Calendar now = Calendar.getInstance();
        Calendar minute = Calendar.getInstance();
        minute.add(Calendar.DAY_OF_MONTH, -HISTORY_DAYS);
        minute.set(Calendar.HOUR_OF_DAY, 0);
        minute.set(Calendar.MINUTE, 0);
        minute.set(Calendar.SECOND, 0);
        minute.set(Calendar.MILLISECOND, 0);
        if (handedUntil != null && handedUntil.after(minute)) {
            minute = (Calendar) handedUntil.clone();
        }
        while (minute.before(now)) {
            Calendar day = (Calendar) minute.clone();
            int m = minute.get(Calendar.HOUR_OF_DAY) * 60 + minute.get(Calendar.MINUTE);
            int hourStart = m;
            int hourSteps = 0;
            int runStart = -1;
            int runState = -1;
            for (; m < 1440 && minute.before(now); m++) {
                hourSteps += ActivityPattern.steps(minute);
                if (m % 60 == 59) {
                    sport(replies, day, hourStart, m + 1, hourSteps);
                    hourStart = m + 1;
                    hourSteps = 0;
                }
                int state = ActivityPattern.state(minute);
                int sleepType = state == ActivityPattern.STATE_DEEP_SLEEP ? 3 : state == ActivityPattern.STATE_LIGHT_SLEEP ? 1 : -1;
                if (sleepType != runState) {
                    sleep(replies, day, runStart, m, runState);
                    runStart = m;
                    runState = sleepType;
                }
                minute.add(Calendar.MINUTE, 1);
            }
            sport(replies, day, hourStart, m, hourSteps);
            sleep(replies, day, runStart, m, runState);
        }
        handedUntil = minute;
        byte[] end = segment(1, now, 0, 0, 0);
        put(end, 2, 2, 255);
        end[4] = (byte) 255;
        end[5] = (byte) 255;
        replies.add(end);
    }
}
