package bandsim;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Part of the band stand-ins (bands are devices and are not rebuilt): a Bong band answering the
 * commands the Bong SDK and the app send, from its own state. Reads answer with frames: today's
 * summary (energy in J, steps, metres), battery at byte 10, firmware version at bytes 6 and 7, the wearer's
 * profile, and the raw minute records (and heart readings every ten minutes) since a time, from
 * the last three days. Writes change its state: clock, alarms, profile, settings, vibration,
 * messages shown, the day's summary, the DFU mode.
 */
public class BongBand extends SimBand {
    static final int HISTORY_DAYS = 3;

    public String gender = "0";
    public int height = 170;
    public int weight = 65;
    public int age = 30;
    public boolean dfuMode;
    public boolean vibrating;
    public byte[] alarms = new byte[15];
    public int[] postedSummary;
    private int messageType;
    private String messageContent = "";

    public BongBand(String mac) {
        super(mac, "bong3HR", "2.1");
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    private static void putInt(byte[] frame, int offset, long value) {
        frame[offset] = (byte) (value >> 24);
        frame[offset + 1] = (byte) (value >> 16);
        frame[offset + 2] = (byte) (value >> 8);
        frame[offset + 3] = (byte) value;
    }

    private static long readInt(byte[] frame, int offset) {
        return ((frame[offset] & 0xFFL) << 24) | ((frame[offset + 1] & 0xFFL) << 16)
                | ((frame[offset + 2] & 0xFFL) << 8) | (frame[offset + 3] & 0xFFL);
    }

    /**
     * Runs one command. Returns the reply frames of a read, an empty list for a write it took, or
     * null for a command it does not know.
     */
    public synchronized List<byte[]> handle(byte[] command) {
        String cmd = hex(command);
        List<byte[]> replies = new ArrayList<>();
        if (cmd.startsWith("2000000015")) {
            byte[] frame = new byte[12];
            putInt(frame, 0, Math.round(kcalToday() * 4186.8f));
            putInt(frame, 4, stepsToday());
            putInt(frame, 8, distanceToday());
            replies.add(frame);
        } else if (cmd.startsWith("2600000010")) {
            byte[] frame = new byte[12];
            frame[10] = (byte) battery;
            replies.add(frame);
        } else if (cmd.startsWith("2500000004")) {
            byte[] frame = new byte[20];
            String[] parts = firmware.split("\\.");
            frame[6] = (byte) Integer.parseInt(parts[0]);
            frame[7] = (byte) (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
            replies.add(frame);
        } else if (cmd.startsWith("2000000018")) {
            replies.add(new byte[]{(byte) ("1".equals(gender) ? 1 : 0), (byte) height, (byte) weight, (byte) age});
        } else if (cmd.startsWith("2000000017") && command.length >= 9) {
            history(readInt(command, 5), replies);
        } else if (cmd.startsWith("2700000002")) {
            extraSteps = 0;
            alarms = new byte[15];
            display.add("reset");
            replies.add(new byte[]{0x27, 0x00});
        } else if (cmd.startsWith("2700000055")) {
            dfuMode = true;
        } else if (cmd.startsWith("2600000020")) {
            vibrating = true;
            display.add("vibrate " + (command.length > 5 ? command[5] & 0xFF : 1));
        } else if (cmd.startsWith("2600000021")) {
            vibrating = false;
        } else if (cmd.startsWith("23000000")) {
            System.arraycopy(command, 4, alarms, 0, Math.min(alarms.length, command.length - 4));
        } else if (cmd.startsWith("2900000016") && command.length >= 9) {
            gender = command[5] == 0 ? "0" : "1";
            height = command[6] & 0xFF;
            weight = command[7] & 0xFF;
            age = command[8] & 0xFF;
        } else if (cmd.startsWith("29000000") || cmd.startsWith("100000")) {
            return replies;
        } else if (cmd.startsWith("2200000015") && command.length >= 17) {
            postedSummary = new int[]{(int) readInt(command, 5), (int) readInt(command, 9), (int) readInt(command, 13)};
        } else if (cmd.startsWith("2A")) {
            messageType = command.length > 6 ? command[1] & 0xFF : 0;
            messageContent = "";
        } else if (cmd.startsWith("2B")) {
            messageContent = new String(command, 1, command.length - 1, Charset.defaultCharset());
        } else if (cmd.startsWith("2D")) {
            vibrating = true;
            display.add((messageType == 5 ? "call " : "message ") + messageContent);
        } else {
            return null;
        }
        return replies;
    }

    /** Raw frames from since (epoch seconds) to now, a minute apart, then the heart frames. */
    private void history(long since, List<byte[]> replies) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -HISTORY_DAYS);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (since * 1000 > c.getTimeInMillis()) {
            c.setTimeInMillis(since * 1000);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        List<byte[]> hearts = new ArrayList<>();
        while (c.before(now)) {
            long ts = c.getTimeInMillis() / 1000;
            int steps = ActivityPattern.steps(c);
            int state = ActivityPattern.state(c);
            boolean asleep = state == ActivityPattern.STATE_LIGHT_SLEEP || state == ActivityPattern.STATE_DEEP_SLEEP;
            byte[] frame = new byte[15];
            putInt(frame, 0, ts);
            frame[4] = (byte) (state == ActivityPattern.STATE_QUIET || asleep ? 60 : 0);
            frame[7] = (byte) (state == ActivityPattern.STATE_WALK ? 60 : 0);
            frame[8] = (byte) (state == ActivityPattern.STATE_RUN ? 60 : 0);
            frame[10] = 1;
            frame[11] = (byte) (steps >> 8);
            frame[12] = (byte) steps;
            int amp = ActivityPattern.amplitude(c);
            frame[13] = (byte) (amp >> 8);
            frame[14] = (byte) amp;
            replies.add(frame);
            if (c.get(Calendar.MINUTE) % 10 == 0) {
                byte[] heart = new byte[6];
                putInt(heart, 0, ts);
                heart[4] = (byte) (asleep ? 55 : state == ActivityPattern.STATE_RUN ? 140
                        : state == ActivityPattern.STATE_WALK ? 95 : 70);
                hearts.add(heart);
            }
            c.add(Calendar.MINUTE, 1);
        }
        replies.addAll(hearts);
    }
}
