/*
 * Checks a licence, then turns the app's commands into packets for a wearable and parses the
 * packets it sends back. The constructor reads the asset "<package name>_licence.mil", decodes it
 * with the native Aes call, and checks it as JSON; only then are the buffers allocated and ready
 * set. Outgoing commands are built by ComposePacket and go through writeToOutput to the given
 * OutputStream. Incoming bytes are fed to getArray, which joins them into one packet, checks it,
 * decodes fields in Java or through the native methods, and reports results to the
 * OnBleNotification listener. Some replies make getArray write the next request, such as an ack or
 * the next sleep segment.
 */
package com.drariro.air.ble;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class Parser {
    public static final String SDK_VERSION = "2.0.5";

    static {
        // This runs in the static initializer, so a missing native library makes the class fail to
        // load before any constructor runs.
        System.loadLibrary("parser-air");
    }

    /**
     * checkCrc uses this result as the length n of a packet whose last two bytes, at n-2 and n-1,
     * are checked.
     */
    private native int getSecretCode(byte[] data);

    private native Sleep getSleepParser(byte[] data);

    private native Raw[] getRawSteps(byte[] data);

    protected native byte[] encrypt(byte[] bytes);

    public native int getCurrentBat(byte[] data);

    public native int getCurrentCal(byte[] data);

    public native int getCurrentStep(byte[] data);

    public native int getCurrentDis(byte[] data);

    private native int getDetailCode(byte[] data);

    /**
     * Holds the raw licence asset; the constructor reads at most 512 bytes of it in one read.
     */
    private byte[] readBuffer = new byte[512];
    /**
     * Collects the three 120-byte sleep segments at offsets 0, 120 and 240, 360 bytes in total,
     * before they go to getSleepParser.
     */
    private byte[] sleepBuffer = new byte[360];
    /**
     * Set once the 8-byte header is in and packetLength has been read from it; cleared after each
     * dispatch or reset.
     */
    private boolean headerParsed;
    /**
     * Holds a copy of the last complete packet, so its 1024-byte size is also the largest packet
     * length getArray accepts.
     */
    private byte[] packetBuffer;
    /**
     * Accumulates incoming chunks until a full packet is present; getArray also locks on it, so
     * chunks are handled one at a time.
     */
    private byte[] receiveBuffer;
    /**
     * Total packet length, big-endian from header bytes 6 and 7.
     */
    private int packetLength;
    /**
     * Number of bytes now held in receiveBuffer, which is also where the next chunk is written.
     */
    private int receivedCount;
    private OutputStream output;
    private ComposePacket composer;
    /**
     * Stays false unless the licence checks pass, and writeToOutput sends nothing while it is
     * false.
     */
    private boolean ready = false;
    /**
     * Set by getSpData so that the device's reply to that time sync is answered with an ack
     * instead of being reported through onSetTime.
     */
    private boolean timeSyncPending = false;

    private native byte[] Aes(byte[] data, int mode);

    /**
     * Returns the 8-bit binary form of a byte, with leading zeros and without sign extension.
     */
    private static String byteToBinaryString(byte signedByte) {
        int signedInt = (int) signedByte;
        String unsignedString = Integer.toBinaryString(signedInt);
        int bitLength = unsignedString.length();
        // 负数截取
        if (bitLength < 8 || (signedByte < 0)) {
            // A negative byte gives 32 digits, so the substring keeps the last 8; for example -1
            // gives "11111111". A short positive value is padded: 5 gives "101", and "00000000101"
            // cut at 3..11 gives "00000101".
            String longString = "00000000" + unsignedString;
            unsignedString = longString.substring(bitLength, bitLength + 8);
        }
        return unsignedString;
    }

    /**
     * Acknowledges a received packet. The time, history step, raw step and current step cases of
     * getArray send it.
     */
    private void sendAck() {
        writeToOutput(composer.ack((byte) 0));
    }

    /**
     * A failed write is only printed and not rethrown, so callers never learn that a command was
     * lost. With LEOutPutStream as the output, the bytes are copied and queued and the call
     * returns without waiting for the GATT write.
     */
    private void writeToOutput(byte[] data) {
        if (!(ready)) {
            return;
        }
        try {
            output.write(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //初始化Parser，OutputStream 需要提前进行初始化，用作发送数据接口
    public Parser(OutputStream output, Context context, String packetName) throws Exception {
        // If the asset cannot be opened the exception is swallowed, and the null check below turns
        // it into "licence not found".
        InputStream is = null;
        try {
            is = context.getAssets().open(context.getPackageName() + "_licence.mil");
        } catch (Exception e) {
        }
        if (is == null) {
            throw new Exception("licence not found");
        }
        // A single read fills at most the 512-byte readBuffer; only the bytes actually read are
        // copied and decoded.
        int len = is.read(readBuffer);
        if (len < 0) {
            throw new Exception("licence empty");
        }
        byte[] buffer = new byte[len];
        System.arraycopy(readBuffer, 0, buffer, 0, buffer.length);
        // The licence bytes are decoded by the native Aes call in mode 1, and the result must
        // parse as a JSON object.
        buffer = Aes(buffer, 1);
        JSONObject licence = new JSONObject(new String(buffer));
        if (!licence.has("type")) {
            throw new Exception("licence miss value");
        }
        if (licence.optInt("type", 0) != 1)
        {
            // Unless type is 1, "Invaluable" is an expiry in yyyyMMdd form compared as a number
            // with today's date in the same form; a missing value counts as 0 and so has always
            // expired.
            if (licence.optLong("Invaluable", 0) < Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(new Date()))) {
                throw new Exception("licence time out");
            }
        }

        // The licence is bound to one app: its "packet" value must equal this app's package name.
        if (!context.getPackageName().equals(licence.optString("packet"))) {
            throw new Exception("licence packet error");
        }
        // These fields are set only after every licence check passes, so a Parser that throws
        // never has buffers or an output.
        headerParsed = false;
        packetBuffer = new byte[1024];
        receiveBuffer = new byte[1024];
        packetLength = 0;
        receivedCount = 0;
        this.output = output;
        composer = new ComposePacket(context, this);
        ready = true;
    }

    // 校验包尾两字节
    private boolean checkCrc(byte[] data) {
        // Copies the first n-2 bytes into an n-byte array, runs encrypt on it, and accepts the
        // packet only if both bytes at n-2 and n-1 of the result equal the packet's own. Any
        // exception, such as an n below 2 or larger than the packet, counts as a failed check.
        try {
            int secretCode = getSecretCode(data);
            byte[] body = new byte[secretCode];
            int crcIndex = secretCode - 2;
            System.arraycopy(data, 0, body, 0, crcIndex);
            byte[] encrypted = encrypt(body);
            if (encrypted[crcIndex] == data[crcIndex]) {
                int lastIndex = secretCode - 1;
                if (encrypted[lastIndex] == data[lastIndex]) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setOnBleNotification(OnBleNotification notification) {
        listener = notification;
    }

    private void parseSettings()//解析设备设置
    {
        MilPreference pref = new MilPreference();
        String deviceId = "";
        String deviceName = "";
        String hexVer = "";
        String softVer = "";
        String cmVer = "";
        String flashVer = "";
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The packet length is read again from header bytes 6 and 7. Each scan below stops at len
        // - 4, so a record must begin before that index.
        int len = ((packetBuffer[6] & 0xFF) << 8) + (packetBuffer[7] & 0XFF);
        // The body is a list of records shaped as 0x9E, a tag, a length byte and a value, starting
        // at index 10. Each loop scans byte by byte for its own tag and keeps only the first
        // match. Tag 0x04 holds the step length in one byte.
        for (int i = 10; i < len - 4;) {
            if ((packetBuffer[i] & 0xFF) == 0x9E && (packetBuffer[i + 1] & 0xFF) == 0x04) {
                int body = packetBuffer[i + 3] & 0xFF;
                pref.setStepLen(body);
                map.put("steplen", body);
                break;
            } else {
                i++;
            }
        }
        for (int i = 10; i < len - 4;) {
            if ((packetBuffer[i] & 0xFF) == 0x9E && (packetBuffer[i + 1] & 0xFF) == 0x05) {
                int liftVibrate = packetBuffer[i + 3] & 0xFF;
                byte[] liftVibrateArray = new byte[1];
                System.arraycopy(packetBuffer, i + 3, liftVibrateArray, 0, 1);
                // Tag 0x05: the vibrate flag is on only when the value byte is exactly 1; the map
                // gets the raw byte.
                pref.setVibrate(liftVibrate == 1);
                map.put("Vibrate", liftVibrateArray[0]);
                break;
            } else {
                i++;
            }
        }

        ArrayList<MilPreference.MilAlarm> alarms = null;

        for (int i = 10; i < len - 4;) {
            // Tag 0x07 holds two alarms as on/off, hour and minute each, at i+3..i+5 and i+6..i+8.
            // Weekday bytes are read only if a 0x9E 0x23 record follows at once at i+9.
            if ((packetBuffer[i] & 0xFF) == 0x9E && (packetBuffer[i + 1] & 0xFF) == 0x07) {
                int alarmOpen_1 = (packetBuffer[i + 3] & 0xFF);
                byte alarmHour_1 = packetBuffer[i + 4];
                byte alarmMin_1 = packetBuffer[i + 5];
                MilPreference.MilAlarm alarm0 = new MilPreference.MilAlarm();
                MilPreference.MilAlarm alarm1 = new MilPreference.MilAlarm();
                alarm0.hour = alarmHour_1;
                alarm0.min = alarmMin_1;
                alarm0.isOpen = alarmOpen_1 == 1;
                int alarmOpen_2 = (packetBuffer[i + 6] & 0xFF);
                byte alarmHour_2 = packetBuffer[i + 7];
                byte alarmMin_2 = packetBuffer[i + 8];
                alarm1.hour = alarmHour_2;
                alarm1.min = alarmMin_2;
                alarm1.isOpen = alarmOpen_2 == 1;
                if ((packetBuffer[i + 9] & 0xFF) == 0x9E && (packetBuffer[i + 10] & 0xFF) == 0x23) {
                    String alarmOneW = byteToBinaryString(packetBuffer[i + 11]);
                    String alarmTwoW = byteToBinaryString(packetBuffer[i + 12]);
                    StringBuffer alarmOneWeekVal = new StringBuffer();
                    StringBuffer alarmTwoWeekVal = new StringBuffer();
                    // Index 0, the top bit, is skipped, and the other seven bits are joined with
                    // "-". For example, a byte 0x3E gives "00111110", which becomes
                    // "0-1-1-1-1-1-0".
                    for (int w = 1; w < alarmOneW.length(); w++) {
                        char c = alarmOneW.charAt(w);
                        alarmOneWeekVal.append(c);
                        if (w != alarmOneW.length() - 1) {
                            alarmOneWeekVal.append("-");
                        }
                    }
                    for (int w = 1; w < alarmTwoW.length(); w++) {
                        char c = alarmTwoW.charAt(w);
                        alarmTwoWeekVal.append(c);
                        if (w != alarmTwoW.length() - 1) {
                            alarmTwoWeekVal.append("-");
                        }
                    }
                    alarm0.workDays = alarmOneWeekVal.toString();
                    alarm1.workDays = alarmTwoWeekVal.toString();
                    map.put("oneAlarmWeek", alarmOneWeekVal.toString());
                    map.put("twoAlarmWeek", alarmTwoWeekVal.toString());
                }
                // The six alarm bytes are also kept raw, in the same order as the val array that
                // setAlarm takes.
                byte[] alarms_body = new byte[6];
                System.arraycopy(packetBuffer, i + 3, alarms_body, 0, 6);
                map.put("AlarmsSettings", alarms_body);
                alarms = new ArrayList<MilPreference.MilAlarm>();
                alarms.add(alarm0);
                alarms.add(alarm1);
                pref.setAlarms(alarms);
                break;
            } else {
                i++;
            }
        }

        for (int i = 10; i < len - 4;) {
            if ((packetBuffer[i] & 0xFF) == 0x9E && (packetBuffer[i + 1] & 0xFF) == 0x0D) {
                // Tag 0x0D keeps the language byte at i+4 and the lift-wrist byte at i+5, skipping
                // i+3.
                byte liftwrist = packetBuffer[i + 5];
                byte langvalue = packetBuffer[i + 4];
                map.put("liftwrist", liftwrist);
                map.put("languge", langvalue);
                // 是否开启抬腕唤醒，0为关闭，1为开启
                pref.setHandsUp(packetBuffer[i + 5] == 1);
                pref.setLanguge(packetBuffer[i + 4]);
                break;
            } else {
                i++;
            }
        }
        for (int i = 10; i < len - 4;) {
            if ((packetBuffer[i] & 0xFF) == 0x9E && (packetBuffer[i + 1] & 0XFF) == 0x10) {
                // Tag 0x10 is the anti-lost flag and tag 0x25 below is the key-press vibrate flag;
                // each counts as on only when its byte is 1.
                byte antiLost = packetBuffer[i + 3];
                map.put("isAntiLost", antiLost == 1);
                pref.setAntiLost(antiLost == 1);
                break;
            } else {
                i++;
            }
        }
        for (int i = 10; i < len - 4;) {
            if ((packetBuffer[i] & 0xFF) == 0x9E && (packetBuffer[i + 1] & 0XFF) == 0x25) {
                byte pressVibrate = packetBuffer[i + 3];
                map.put("pressVibrate", (int) pressVibrate);
                pref.setPressVibrate(pressVibrate == 1);
                break;
            } else {
                i++;
            }
        }
        // Text records are read one char per byte for up to the length byte at i+2, stopping early
        // at a zero byte. The map and pref are updated after every char, so they end up holding
        // the whole string.
        for (int i = 10; i < len - 4; i++) {
            if ((packetBuffer[i] & 0xFF) == 0x9E && (packetBuffer[i + 1] & 0xFF) == 0x14) {
                for (int z = 0; z < packetBuffer[i + 2]; z++) {
                    if (packetBuffer[i + 3 + z] == 0) {
                        break;
                    } else {
                        deviceName += (char) packetBuffer[i + 3 + z];
                        map.put("deviceName", deviceName);
                        pref.setDeviceName(deviceName);
                    }
                }
                break;
            } else {
                continue;
            }
        }
        for (int i = 10; i < len - 4; i++) {
            // The device id record is matched only when its length byte is 0x10, that is 16 bytes.
            if ((packetBuffer[i] & 0xFF) == 0x9E && (packetBuffer[i + 1] & 0xFF) == 0x15 && (packetBuffer[i + 2] & 0xFF) == 0x10) {
                for (int z = 0; z < packetBuffer[i + 2]; z++) {
                    if (packetBuffer[i + 3 + z] == 0) {
                        break;
                    } else {
                        deviceId += (char) packetBuffer[i + 3 + z];
                        map.put("deviceId", deviceId);
                        pref.setDeviceId(deviceId);
                    }
                }
                break;
            } else {
                continue;
            }
        }
        for (int i = 10; i < len - 4; i++) {
            if ((packetBuffer[i] & 0xFF) == 0x9E && (packetBuffer[i + 1] & 0xFF) == 0x16) {
                for (int z = 0; z < packetBuffer[i + 2]; z++) {
                    if (packetBuffer[i + 3 + z] == 0) {
                        break;
                    } else {
                        hexVer += (char) packetBuffer[i + 3 + z];
                        map.put("hexVer", hexVer);
                        pref.setHexVersion(hexVer);
                    }
                }
                break;
            } else {
                continue;
            }
        }
        for (int i = 10; i < len - 4; i++) {
            if ((packetBuffer[i] & 0xFF) == 0x9E && (packetBuffer[i + 1] & 0xFF) == 0x17) {
                for (int z = 0; z < packetBuffer[i + 2]; z++) {
                    if (packetBuffer[i + 3 + z] == 0) {
                        break;
                    } else {
                        softVer += (char) packetBuffer[i + 3 + z];
                    }
                }
                break;
            } else {
                continue;
            }
        }

        for (int i = 10; i < len - 4; i++) {
            if ((packetBuffer[i] & 0xFF) == 0x9E && (packetBuffer[i + 1] & 0xFF) == 0x18) {
                for (int z = 0; z < packetBuffer[i + 2]; z++) {
                    if (packetBuffer[i + 3 + z] == 0) {
                        break;
                    } else {
                        cmVer += (char) packetBuffer[i + 3 + z];
                    }
                }
                break;
            } else {
                continue;
            }
        }

        for (int i = 10; i < len - 4; i++) {
            if ((packetBuffer[i] & 0xFF) == 0x9E && (packetBuffer[i + 1] & 0xFF) == 0x19) {
                for (int z = 0; z < packetBuffer[i + 2]; z++) {
                    if (packetBuffer[i + 3 + z] == 0) {
                        break;
                    } else {
                        flashVer += (char) packetBuffer[i + 3 + z];
                    }
                }
                break;
            } else {
                continue;
            }
        }


        // The map and pref are reported together, and keys whose record was not found are simply
        // absent from the map.
        if (listener != null) {
            listener.onGetSettings(map, pref);
        }
    }

    //获取心率值
    public void readHeartRate() {
        // The reply comes back as command 0x08, subcommand 0x06, and is handled in getArray.
        writeToOutput(composer.readHeartRate());
    }

    //同步时间后读取运动数据
    public void getSpData() {
        // The flag must be set before the time is sent, so the device's time reply is acked in
        // getArray instead of reaching onSetTime.
        timeSyncPending = true;
        setTime(Calendar.getInstance());
    }

    public void readConfig()  //读取setting
    {
        writeToOutput(composer.readConfig());
    }

    //读取睡眠数据
    public void SendGetSleep() {
        // Asks for sleep segment 1 of 3; getArray requests segments 2 and 3 as the earlier ones
        // arrive.
        writeToOutput(composer.readSleep((byte) 0x04, (byte) 0x01));
    }

    //同步系统时间到计步器，本接口用于校准显示时间与系统时间一致
    public void setTime(Calendar c) {
        // Only the two setTime methods lock on this, so they are serialised against each other but
        // not against other commands.
        synchronized (this) {
            writeToOutput(composer.setTime(c));
        }
    }

    //同步系统时间到计步器，本接口用于校准显示时间与系统时间一致
    public void setTime(int timeZone, int dst, int unit) {
        synchronized (this) {
            writeToOutput(composer.setTimeZone(timeZone, unit));
        }
    }

    //防丢器
    public void setIsAntiLost(boolean b) {
        writeToOutput(composer.setAntiLost(b));
    }

    //显示设备是否开启防丢
    public void readIsAntiLost() {
        writeToOutput(composer.readAntiLost());
    }

    //设置震动，以及震动间隔
    public void setSitLong(boolean vibrate, int vibrateStrength, int vibrateTime, int noProgressTime, int angleSensivity, int sportInterval, boolean nd12, int noDisturbStart, int noDisturbEnd, int vibrateInterval, int angleLevel, int angleAwake) {
        writeToOutput(composer.setSitLong(vibrate, vibrateStrength, vibrateTime, noProgressTime, angleSensivity, sportInterval, nd12, noDisturbStart, noDisturbEnd, vibrateInterval, angleLevel, angleAwake));
    }

    //设置步长
    public void setStepLen(int cm) {
        writeToOutput(composer.setStepLen(cm));
    }

    //设置手表显示模块
    public void setHZAir(boolean b) {
        // The flag is inverted: true sends display mode 0 and false sends 1.
        writeToOutput(composer.setDisplayMode(!b ? 1 : 0));
    }

    //设置震动开关
    public void setVibrateEn(boolean b) {
        writeToOutput(composer.setVibrate(b));
    }

    //设置闹钟，分别对应两个闹钟的开关，小时，分钟
    public void setAlarm(int[] val, String workDays1, String workDays2) {
        // val needs at least six entries: alarm 1 on (1 means on), hour and minute, then the same
        // three for alarm 2. A shorter array throws ArrayIndexOutOfBoundsException.
        writeToOutput(composer.setAlarm(val[0] == 1, val[1], val[2], val[3] == 1, val[4], val[5], workDays1, workDays2));
    }

    //开启设备按键震动功能
    public void sendPressVibrate(boolean val) {
        writeToOutput(composer.setPressVibrate(val));
    }

    //通过该接口设置计步器显示模块
    public void sendAirDisplay(int leds, int intervals) {
        writeToOutput(composer.setAirDisplay(leds, intervals));
    }

    public void SendCallIncome(String caller) {
        writeToOutput(composer.callIncome(caller));
    }

    public void SendCallWithNumber(String number) {
        writeToOutput(composer.callWithNumber(number));
    }

    public void SendCallEnd() {
        writeToOutput(composer.callEnd());
    }

    public void SendMsgIncome() {
        writeToOutput(composer.msgIncome(1));
    }

    public void SendNotification(String from, String text) throws UnsupportedEncodingException {
        writeToOutput(composer.notification(from, text, false));
    }

    public void SendPhoneCall(String phoneNumber, String phoneName) throws UnsupportedEncodingException {
        writeToOutput(composer.notification(phoneNumber, phoneName, true));
    }

    //接收设备返回的数据，拼成完整数据包后按第8字节的命令位分发
    public void getArray(byte[] buffer, final int len) {
        // Returns at once if the constructor never got far enough to allocate the buffers.
        if (null == receiveBuffer) {
            return;
        }

        synchronized (receiveBuffer) {
            try {
                // A chunk is taken only if it fits in the space left. Otherwise, or on a negative
                // len, everything buffered is thrown away and assembly starts over with the next
                // chunk.
                if (receivedCount < receiveBuffer.length && len >= 0 && len <= receiveBuffer.length - receivedCount) {
                    System.arraycopy(buffer, 0, receiveBuffer, receivedCount, len);
                    receivedCount += len;

                    if (!headerParsed && receivedCount >= 8) {
                        // For example, header bytes 6 and 7 of 0x00 0x2E give 46. Chunks of 20, 20
                        // and 6 bytes then reach 46 on the third one, and the packet is
                        // dispatched.
                        packetLength = ((receiveBuffer[6] & 0xff) << 8) + (receiveBuffer[7] & 0XFF);
                        // A declared length over 1024 cannot fit in packetBuffer, so the buffered
                        // bytes are dropped.
                        if (packetLength > packetBuffer.length) {
                            receivedCount = 0;
                            packetLength = 0;
                            return;
                        }

                        headerParsed = true;
                    }
                    // Resetting the counters before dispatch means the next chunk starts a new
                    // packet at index 0, even if a listener callback throws.
                    if (headerParsed && receivedCount >= packetLength) {
                        receivedCount = 0;
                        headerParsed = false;
                        System.arraycopy(receiveBuffer, 0, packetBuffer, 0, packetLength);
                        switch (packetBuffer[8] & 0xFF) {
                            case 0x04: // 同步时间
                                // A time reply with no pending getSpData goes to the listener. One
                                // that follows getSpData is acked instead, which clears the flag
                                // for next time.
                                if (false == timeSyncPending) {
                                    if (listener != null) {
                                        listener.onSetTime();
                                    }
                                } else {
                                    timeSyncPending = false;
                                    sendAck();
                                }
                                break;
                            case 0x08://大的方向的命令位
                                // The whole 0x08 family is CRC-checked once here. A failure
                                // reports subcommand byte 9 and skips dispatch.
                                if (!checkCrc(packetBuffer)) {
                                    if (listener != null) {
                                        listener.onCrcError(packetBuffer[9]);
                                    }
                                    receivedCount = 0;
                                    break;
                                }
                                switch (packetBuffer[9]) {
                                    //同步历史数据结束命令
                                    case 0x00:
                                        if (listener != null) {
                                            listener.onSpDataFinished();
                                        }
                                        break;
                                    //历史数据步数数据
                                    case 0x01:
                                        if (checkCrc(packetBuffer)) {
                                            // The date is byte 11 plus 2000 for the year, then
                                            // bytes 12 and 13 for month and day, formatted as
                                            // yyyy-MM-dd. Calories, steps and distance come from
                                            // the native getters.
                                            int year = (packetBuffer[11] & 0xFF) + 2000;
                                            int mon = (packetBuffer[12] & 0xFF);
                                            int day = (packetBuffer[13] & 0xFF);
                                            String date = String.format("%1$04d-%2$02d-%3$02d", year, mon, day);
                                            long cal = getCurrentCal(packetBuffer);
                                            long step = getCurrentStep(packetBuffer);
                                            long dis = getCurrentDis(packetBuffer);
                                            if (listener != null) {
                                                listener.onGetHisSp(date, step, dis, cal);
                                            }
                                        }
                                        sendAck();
                                        break;
                                    //原始步数数据
                                    case 0x02:
                                        if (checkCrc(packetBuffer)) {
                                            // The raw-step body is the first 12 + getDetailCode
                                            // bytes of the packet; the ack is sent only after a
                                            // passing CRC.
                                            int infolen = getDetailCode(packetBuffer);
                                            int bodylen = 12 + infolen;
                                            byte[] buffer1 = new byte[bodylen];
                                            System.arraycopy(packetBuffer, 0, buffer1, 0, bodylen);
                                            if (listener != null) {
                                                Raw[] raws = getRawSteps(buffer1);
                                                listener.onGetRawSp(raws);
                                            }
                                            sendAck();
                                        }
                                        break;
                                    //计步器电量步数数据
                                    case 0x03:
                                        // The ack is sent whether or not the CRC passes, and
                                        // listener values are read only when it does.
                                        if (!checkCrc(packetBuffer)) {
                                            sendAck();
                                            break;
                                        }
                                        int curBat = getCurrentBat(packetBuffer);
                                        int curCal = getCurrentCal(packetBuffer);
                                        int curStep = getCurrentStep(packetBuffer);
                                        int current_dis = getCurrentDis(packetBuffer);
                                        if (listener != null) {
                                            listener.onGetCurSp(curStep, current_dis, curCal, curBat);
                                        }
                                        sendAck();
                                        break;
                                    //睡眠数据，分三段获取
                                    case 0x04:
                                        // Byte 10 is the segment number. Each segment's 120 bytes,
                                        // from offset 11, go to their place in sleepBuffer.
                                        // Segments 1 and 2 each request the next one, and only
                                        // segment 3 parses all 360 bytes, so segments must arrive
                                        // in order or stale data is parsed.
                                        switch (packetBuffer[10]) {
                                            case 0x01:
                                                System.arraycopy(packetBuffer, 11, sleepBuffer, 0, 120);
                                                writeToOutput(composer.readSleep((byte) 0x04, (byte) 0x02));
                                                break;
                                            case 0x02:
                                                System.arraycopy(packetBuffer, 11, sleepBuffer, 120, 120);
                                                writeToOutput(composer.readSleep((byte) 0x04, (byte) 0x03));
                                                break;
                                            case 0x03:
                                                System.arraycopy(packetBuffer, 11, sleepBuffer, 240, 120);
                                                if (listener != null) {
                                                    Sleep sleep = getSleepParser(sleepBuffer);
                                                    listener.onGetSleepData(sleep);
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    //实时数据
                                    case 0x05:
                                        if (!checkCrc(packetBuffer)) {
                                            break;
                                        }
                                        // Steps and calories are big-endian 32-bit values at bytes
                                        // 10-13 and 14-17. For example, 00 00 03 E8 gives 1000
                                        // steps, reported with a distance of 6000 and calories
                                        // multiplied by 100.
                                        long step = ((packetBuffer[10] & 0xFF) << 24) + ((packetBuffer[11] & 0xFF) << 16) + ((packetBuffer[12] & 0xFF) << 8) + ((packetBuffer[13] & 0xFF));
                                        long cal = ((packetBuffer[14] & 0xFF) << 24) + ((packetBuffer[15] & 0xFF) << 16) + ((packetBuffer[16] & 0xFF) << 8) + ((packetBuffer[17] & 0xFF));
                                        if (listener != null) {
                                            listener.onGetAdvSp(step, step * 6, cal * 100);
                                        }
                                        break;
                                    //心率数据接收以及解析
                                    case 0x06:
                                        switch (packetBuffer[10] & 0xFF) {
                                            case 0x01:
                                                // The record area is the packet length minus 13. For
                                                // example, a length of 69 leaves 56, which is two
                                                // 28-byte records.
                                                int lens = ((packetBuffer[6] & 0xFF) << 8) + (packetBuffer[7] & 0XFF) - 13;
                                                if (lens > 24) {
                                                    byte[] buffer1 = new byte[lens];
                                                    System.arraycopy(packetBuffer, 11, buffer1, 0, lens);
                                                    ArrayList<HeartRate> heartRateList = new ArrayList<HeartRate>();
                                                    // Each 28-byte record starting at offset 11 + i
                                                    // holds a big-endian two-byte year, a month, a day
                                                    // and 24 data bytes.
                                                    for (int i = 0; i < lens; i += 28) {
                                                        int hrYear = ((packetBuffer[i + 11] & 0xff) << 8) + (packetBuffer[i + 12] & 0xff);
                                                        int hrMonth = packetBuffer[i + 13] & 0xff;
                                                        int hrDay = packetBuffer[i + 14] & 0xff;
                                                        String date = String.format("%1$04d-%2$02d-%3$02d", hrYear, hrMonth, hrDay);
                                                        byte[] dataBytes = new byte[24];
                                                        System.arraycopy(packetBuffer, i + 15, dataBytes, 0, 24);
                                                        HeartRate mHeartRate = new HeartRate(date, dataBytes);
                                                        heartRateList.add(mHeartRate);
                                                    }
                                                    // Heart-rate results reach only listeners that also
                                                    // implement OnBleHrNotification; other listeners get
                                                    // nothing.
                                                    if (listener != null && listener instanceof OnBleHrNotification) {
                                                        ((OnBleHrNotification) listener).onReadHeartRateDatas(heartRateList);
                                                    }
                                                }
                                                break;
                                            case 0x02:
                                                // A live heart-rate value at byte 11 is reported
                                                // only when it is non-zero.
                                                if ((packetBuffer[11] & 0xFF) > 0) {
                                                    if (listener != null && listener instanceof OnBleHrNotification) {
                                                        ((OnBleHrNotification) listener).receiveHeartRate(packetBuffer[11] & 0xFF);
                                                    }
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 0x92:
                                if (listener != null) {
                                    listener.onDeviceoff();
                                }
                                break;
                            case 0x90://来电相关
                                // Only a packet with byte 9 of 0x01, byte 10 of 0x90 and byte 11
                                // of 0x04 is reported; any other 0x90 packet is ignored.
                                if (packetBuffer[9] == 0x01 && (packetBuffer[10] & 0xFF) == 0x90) {
                                    switch (packetBuffer[11]) {
                                        case 0x04:
                                            if (listener != null) {
                                                listener.onGetCallphone();
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;
                            case 0x9E:
                                switch (packetBuffer[9]) {
                                    case 0x00:
                                        // With byte 9 of 0x00, the device is confirming a setting,
                                        // and byte 11 uses the same tag numbers that parseSettings
                                        // scans for.
                                        switch (packetBuffer[11]) {
                                            case 0x04:// 步长
                                                if (listener != null) {
                                                    listener.onStepLenSet();
                                                }
                                                break;
                                            case 0x05://震动
                                                if (listener != null) {
                                                    listener.onVibrateSet();
                                                }
                                                break;
                                            case 0x07://闹钟
                                                if (listener != null) {
                                                    listener.onAlarmSet();
                                                }
                                                break;
                                            case 0x0D:
                                                if (listener != null) {
                                                    listener.onAirDisplaySet();
                                                }
                                                break;
                                            case 0x10:
                                                if (listener != null) {
                                                    listener.onAntiLostSet();
                                                }
                                                break;
                                            case 0x25:
                                                if (listener != null) {
                                                    listener.onPressVibrateSet();
                                                }
                                                break;
                                            default:
                                                if (listener != null) {
                                                    // Any tag without its own callback is passed on as
                                                    // the raw byte.
                                                    listener.onSettingsChanged(packetBuffer[11]);
                                                }
                                                break;
                                        }
                                        break;
                                    case 0x01:
                                        // With byte 9 of 0x01, the packet holds the full settings
                                        // list.
                                        parseSettings();
                                        break;
                                    default:
                                        break;
                                }
                                break;
                        }
                    }
                } else {
                    receivedCount = 0;
                    headerParsed = false;
                }
            } catch (Exception e) {
                // Any exception while copying or dispatching, such as an index past the packet,
                // drops the buffered bytes so the next chunk starts a new packet.
                receivedCount = 0;
                headerParsed = false;
                e.printStackTrace();
            }
        }
    }

    private OnBleNotification listener;
}
