package com.drariro.air.ble;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

/**
 * Builds the commands Parser sends to the Air band. A packet is: magic 0xAB 0xBA, a sequence
 * number, a version byte and a reserved byte, the total length in bytes 6-7 (big-endian), the
 * command in byte 8, the sub-command in byte 9, the payload, and two check bytes taken from the
 * parser's encrypt() over the packet, as Parser's checkCrc verifies them. Settings are written as
 * tagged fields 0x9E, id, length, value, the form Parser reads back in parseSettings.
 */
public class ComposePacket {
    static final int CMD_TIME = 0x04;
    static final int CMD_DATA = 0x08;
    static final int CMD_CALL = 0x90;
    static final int CMD_SETTING = 0x9E;

    private final Context context;
    private final Parser parser;
    private int sequence;

    public ComposePacket(Context context, Parser parser) {
        this.context = context;
        this.parser = parser;
    }

    private byte[] packet(int cmd, int sub, byte[] payload) {
        int length = 10 + payload.length + 2;
        byte[] packet = new byte[length];
        packet[0] = (byte) 0xAB;
        packet[1] = (byte) 0xBA;
        packet[2] = (byte) (sequence++ & 0xFF);
        packet[3] = 1;
        packet[6] = (byte) (length >> 8);
        packet[7] = (byte) length;
        packet[8] = (byte) cmd;
        packet[9] = (byte) sub;
        System.arraycopy(payload, 0, packet, 10, payload.length);
        byte[] check = parser.encrypt(packet);
        packet[length - 2] = check[length - 2];
        packet[length - 1] = check[length - 1];
        return packet;
    }

    private byte[] setting(int id, int... values) {
        byte[] payload = new byte[3 + values.length];
        payload[0] = (byte) CMD_SETTING;
        payload[1] = (byte) id;
        payload[2] = (byte) values.length;
        for (int i = 0; i < values.length; i++) {
            payload[3 + i] = (byte) values[i];
        }
        return packet(CMD_SETTING, 0x00, payload);
    }

    private static int flag(boolean b) {
        return b ? 1 : 0;
    }

    /** Mask of "1-0-0-0-0-0-1" weekdays, Sunday first, in the low seven bits. */
    private static int weekMask(String workDays) {
        int mask = 0;
        if (workDays != null) {
            for (String day : workDays.split("-")) {
                if (day.length() > 0) {
                    mask = (mask << 1) | ("1".equals(day) ? 1 : 0);
                }
            }
        }
        return mask & 0x7F;
    }

    /** Acknowledges a received data packet of the given sub-command. */
    public byte[] ack(byte sub) {
        return packet(CMD_DATA, 0x7F, new byte[]{sub});
    }

    /** Asks for the stored heart rates. */
    public byte[] readHeartRate() {
        return packet(CMD_DATA, 0x06, new byte[]{0x01});
    }

    /** Asks for the settings. */
    public byte[] readConfig() {
        return packet(CMD_SETTING, 0x01, new byte[0]);
    }

    /** Asks for one part of the sleep record. */
    public byte[] readSleep(byte cmd, byte part) {
        return packet(CMD_DATA, cmd, new byte[]{part});
    }

    /** Sets the band's clock. */
    public byte[] setTime(Calendar c) {
        return packet(CMD_TIME, 0x00, new byte[]{(byte) (c.get(Calendar.YEAR) - 2000),
                (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH),
                (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND)});
    }

    /** Sets the time zone (in hours from UTC) and the unit system. */
    public byte[] setTimeZone(int timeZone, int unit) {
        return packet(CMD_TIME, 0x01, new byte[]{(byte) timeZone, (byte) unit});
    }

    public byte[] setAntiLost(boolean antiLost) {
        return setting(0x10, flag(antiLost));
    }

    /** Asks whether anti-lost is on. */
    public byte[] readAntiLost() {
        return packet(CMD_SETTING, 0x02, new byte[]{0x10});
    }

    /** Sets the long-sit reminder. */
    public byte[] setSitLong(boolean vibrate, int vibrateStrength, int vibrateTime, int noProgressTime, int angleSensivity,
                    int sportInterval, boolean nd12, int noDisturbStart, int noDisturbEnd, int vibrateInterval,
                    int angleLevel, int angleAwake) {
        return setting(0x0B, flag(vibrate), vibrateStrength, vibrateTime, noProgressTime, angleSensivity,
                sportInterval, flag(nd12), noDisturbStart, noDisturbEnd, vibrateInterval, angleLevel, angleAwake);
    }

    public byte[] setStepLen(int stepLenCm) {
        return setting(0x04, stepLenCm);
    }

    /** Sets the display mode. */
    public byte[] setDisplayMode(int mode) {
        return setting(0x0D, mode);
    }

    public byte[] setVibrate(boolean vibrate) {
        return setting(0x05, flag(vibrate));
    }

    /** Sets both alarms: on flag, hour, minute and weekdays of each. */
    public byte[] setAlarm(boolean on1, int hour1, int min1, boolean on2, int hour2, int min2, String workDays1, String workDays2) {
        return setting(0x07, flag(on1), hour1, min1, flag(on2), hour2, min2, weekMask(workDays1), weekMask(workDays2));
    }

    public byte[] setPressVibrate(boolean pressVibrate) {
        return setting(0x25, flag(pressVibrate));
    }

    /** Sets which LEDs show and how long between them. */
    public byte[] setAirDisplay(int leds, int intervals) {
        return setting(0x0E, leds, intervals);
    }

    /** An incoming call from a named caller. */
    public byte[] callIncome(String caller) {
        return packet(CMD_CALL, 0x01, text(0x01, caller));
    }

    /** An incoming call from a number. */
    public byte[] callWithNumber(String number) {
        return packet(CMD_CALL, 0x01, text(0x02, number));
    }

    /** The call has ended. */
    public byte[] callEnd() {
        return packet(CMD_CALL, 0x01, new byte[]{0x03});
    }

    /** count new messages. */
    public byte[] msgIncome(int count) {
        return packet(CMD_CALL, 0x02, new byte[]{(byte) count});
    }

    /** A notification or a phone call with its sender and text, in UTF-8. */
    public byte[] notification(String from, String text, boolean isCall) throws UnsupportedEncodingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] fromBytes = from.getBytes("UTF-8");
        byte[] textBytes = text.getBytes("UTF-8");
        out.write(isCall ? 0x04 : 0x05);
        out.write(fromBytes.length);
        out.write(fromBytes, 0, fromBytes.length);
        out.write(textBytes, 0, textBytes.length);
        return packet(CMD_CALL, 0x03, out.toByteArray());
    }

    private static byte[] text(int kind, String value) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] payload = new byte[1 + bytes.length];
        payload[0] = (byte) kind;
        System.arraycopy(bytes, 0, payload, 1, bytes.length);
        return payload;
    }
}
