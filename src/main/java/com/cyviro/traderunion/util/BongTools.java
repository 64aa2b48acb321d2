/*
 * Builds the byte frames sent to a wristband and decodes the hex records it returns. Nearly every
 * builder appends two-digit hex fields after a fixed hex prefix in a StringBuilder and passes the
 * text to hexStringToBytes; if anything throws, it returns null. The decoders split a hex string
 * into 8-digit words, turn each into an int with hexStringToBytes and bytesToInt, and take date
 * fields and step counts out with shifts and masks. historyToStep passes its result to
 * saveHistoryStep, which adds into the public static step1 and step2 counters. addSleepTime adds
 * into Constant.yesterdayAllSleepMinute.
 */
package com.cyviro.traderunion.util;

import android.util.Log;

import com.cyviro.traderunion.module.AlaramSettings;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * All members are static. step1, step2, date1 and date2 are mutable statics that every caller
 * shares and reads directly.
 */
public class BongTools {

    /**
     * 手环读取步数
     */
    public static final int WATCH_READ_STEP = 1;
    /**
     * 手环读取电量
     */
    public static final int WATCH_READ_ELE = 2;
    /**
     * 手环绑定手机
     */
    public static final int WATCH_BIND = 3;
    /**
     * 手环绑定成功
     */
    public static final int WATCH_BIND_SUCCESS = 4;
    /**
     * 设置闹铃
     */
    public static final int WATCH_SET_ALARM = 5;
    /**
     * 设置个人信息
     */
    public static final int WATCH_SET_USERINFO = 6;
    /**
     * 手环礼拜提醒 上面的四个
     */
    public static final int WATCH_MSG_NOTIFY = 7;
    /**
     * 设置手环界面语言
     */
    public static final int WATCH_LANGUAGE = 8;
    /**
     * 重置
     */
    public static final int WATCH_RESET = 9;
    /**
     * 同步时间
     */
    public static final int WATCH_SET_LOCATTIME = 10;
    /**
     * 发消息到手环
     */
    public static final int WATCH_SEND_MSGTOWATCH = 11;
    /**
     * 停止IBeacon震动手环
     */
    public static final int WATCH_CANCEL_SHOCK = 12;
    /**
     * 读取历史步数
     */
    public static final int WATCH_READ_HISTORY_STEP = 13;
    /**
     * 读取睡眠数据
     */
    public static final int WATCH_READ_SLEEP_DATA = 14;
    //升级
    public static final int WATCH_TOUPDATE = 15;
    //读取当前手环版本
    public static final int WATCH_READ_VERSION = 16;


    //二进制字符串转16进制字符串
    public static String binaryString2hexString(String bString) {
        // Rejects null, empty, or a length that is not a multiple of 8. The output therefore
        // always has an even number of hex digits, so hexStringToBytes can turn it into whole
        // bytes.
        if (bString == null || bString.equals("") || bString.length() % 8 != 0)
            return null;
        StringBuffer tmp = new StringBuffer();
        int iTmp = 0;
        // Each group of four characters becomes one lowercase hex digit. For example, "00101010"
        // splits into "0010" = 2 and "1010" = 10, giving "2a".
        for (int i = 0; i < bString.length(); i += 4) {
            iTmp = 0;
            for (int j = 0; j < 4; j++) {
                // The shift gives the four characters the weights 8, 4, 2 and 1 from left to
                // right. parseInt throws on a character that is not a digit.
                iTmp += Integer.parseInt(bString.substring(i + j, i + j + 1)) << (4 - j - 1);
            }
            tmp.append(Integer.toHexString(iTmp));
        }
        return tmp.toString();
    }

    /**
     * Joins the 8-character binary form of each byte, so the result has 8 × arr.length characters.
     * An empty array gives "", and a null array throws.
     */
    public static String getBinaryStrFromByteArr(byte[] arr) {
        String binaryStr = "";
        for (byte b : arr) {
            binaryStr += getBinaryStrFromByte(b);
        }
        return binaryStr;
    }

    /**
     * Reads the low bit eight times and prepends each one, so the result runs from the most
     * significant bit to the least. For example, 5 gives "00000101" and -1 gives "11111111".
     */
    public static String getBinaryStrFromByte(byte b) {
        String result = "";
        byte a = b;
        for (int i = 0; i < 8; i++) {
            byte c = a;
            // Shifting right and then left clears the lowest bit. If that leaves the value
            // unchanged, the bit was 0.
            a = (byte) (a >> 1);
            a = (byte) (a << 1);
            if (a == c) {
                result = "0" + result;
            } else {
                result = "1" + result;
            }
            // Drops the bit just tested so the next bit up becomes the lowest. Sign extension of
            // negative bytes only affects bits beyond the eight that are read.
            a = (byte) (a >> 1);
        }
        return result;
    }

    //十六进制转二进制
    public static String hexString2binaryString(String hexString) {
        // Returns null for null or odd-length input. Each hex digit becomes exactly four binary
        // characters, and an invalid digit makes parseInt throw.
        if (hexString == null || hexString.length() % 2 != 0)
            return null;
        String bString = "", tmp;
        for (int i = 0; i < hexString.length(); i++) {
            // Prefixing "0000" and keeping the last four characters pads short binary strings. For
            // example, "3" → "00000011" → "0011", and "A" → "1010".
            tmp = "0000"
                    + Integer.toBinaryString(Integer.parseInt(hexString
                    .substring(i, i + 1), 16));
            bString += tmp.substring(tmp.length() - 4);
        }
        return bString;
    }

    /**
     * 处理收到的数据
     *
     * @param b
     * @return
     */
    public static final String bytesToHexString(byte[] b) {
        // Produces two uppercase hex digits per byte, for example {0x0A, -1} → "0AFF". The initial
        // capacity is only a sizing hint, and a null array throws.
        StringBuffer buffer = new StringBuffer(b.length);
        String temp = null;
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF stops a negative byte from widening to eight digits, so -1 gives
            // "ff" rather than "ffffffff".
            temp = Integer.toHexString(b[i] & 0XFF);
            if (temp.length() < 2) {
                buffer.append(0);
            }
            buffer.append(temp.toUpperCase());
        }
        return buffer.toString();
    }


    /**
     * Gives lowercase hex with no padding, for example 10 → "a" and 2024 → "7e8". Callers check
     * for a length of 1 and add a leading "0" themselves where a full byte is needed.
     */
    public static String intToHex(int n) {
        String a = "";
        try {
            a = Integer.toHexString(n);
            return a.toString();
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 十六进制字符串转换为byte数组
     *
     * @param hexStr - 输入的字符串
     * @return 返回byte数组
     */

    public static byte[] hexStringToBytes(String hexStr) {
        // Returns null for null or "". Any other input is uppercased and stripped of spaces, so
        // "0a 1B" reads the same as "0A1B".
        if (hexStr == null || hexStr.equals("")) {
            return null;
        }
        hexStr = hexStr.toUpperCase().replace(" ", "");
        // Integer division means a trailing unpaired digit is ignored. For example, "2700000002"
        // gives the five bytes 27 00 00 00 02.
        final int len = hexStr.length() / 2;
        final char[] hexChars = hexStr.toCharArray();
        final byte[] bytes = new byte[len];
        for (int i = 0; i < bytes.length; i++) {
            final int pos = i * 2;
            // The first digit becomes the high nibble and the second the low nibble. For example,
            // "7E" → 7 << 4 | 14 = 0x7E.
            bytes[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return bytes;
    }

    /**
     * Looks the character up by its index in the uppercase digit set. This depends on
     * hexStringToBytes having uppercased the text first.
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }


    /**
     * 校准手环时间 100000 0E7D0A107B 0800
     *
     * @return
     */
    public static byte[] setLocalTime() {
        // Frame layout: "100000", then the year as four hex digits, then one byte each for month,
        // day, hour, minute and second in the default time zone, then "0800".
        StringBuilder sb = new StringBuilder();
        int year, month, day, hour, minitue, second;
        try {
            // The formatter is only used for the log line below.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minitue = calendar.get(Calendar.MINUTE);
            second = calendar.get(Calendar.SECOND);
            // append returns the same builder, so builder and sb are one object and sb.toString()
            // at the end includes every field.
            StringBuilder builder = sb.append("100000");
            Log.e("------同步手环当前的时间:", simpleDateFormat.format(calendar.getTime()));
            // intToHex(year) gives three digits for current years, so the added "0" makes two
            // bytes. For example, 2024 → "07e8".
            if (intToHex(year).length() == 1) {
                builder.append("0" + intToHex(year));
            } else {
                builder.append("0" + intToHex(year));
            }
            // Calendar.MONTH counts from 0, hence the +1. Months 1 to 12 are a single hex digit,
            // so the "0" pads them to one byte.
            if (intToHex(month + 1).length() == 1) {
                builder.append("0" + intToHex(month + 1));
            } else {
                builder.append("0" + intToHex(month + 1));
            }
            // Day, hour, minute and second each fit in one byte and are padded to two digits. For
            // example, 14:07:09 gives "0e" "07" "09". A full frame for 2024-03-05 14:07:09 is
            // 100000 07e8 03 05 0e 07 09 0800, which is 12 bytes.
            if (intToHex(day).length() == 1) {
                builder.append("0" + intToHex(day));
            } else {
                builder.append(intToHex(day));
            }
            if (intToHex(hour).length() == 1) {
                builder.append("0" + intToHex(hour));
            } else {
                builder.append(intToHex(hour));
            }
            if (intToHex(minitue).length() == 1) {
                builder.append("0" + intToHex(minitue));
            } else {
                builder.append(intToHex(minitue));
            }
            if (intToHex(second).length() == 1) {
                builder.append("0" + intToHex(second));
            } else {
                builder.append(intToHex(second));
            }
            builder.append("0800");
            return hexStringToBytes(sb.toString());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 旧版闹钟设置
     *
     * @param alarams
     * @return
     */
    @Deprecated
    public static byte[] alaramSetting2(List<AlaramSettings> alarams) {
        // Handles at most five alarms; a list of six or more returns null. Each enabled alarm is
        // written as "01"/"00" pairs in the order lazy mode, day 6 down to day 1, then day 7.
        List<AlaramSettings> list = alarams;
        StringBuilder sb = new StringBuilder();
        sb.append("23000000");
        if (6 - list.size() > 0) {
            for (AlaramSettings item : list) {
                StringBuilder sb_day = new StringBuilder();
                if (item.isOn()) {
                    if (item.getLazyMode() == 1) {
                        sb_day.append("01");
                    } else {
                        sb_day.append("00");
                    }
                    if (item.isDay6On()) {
                        sb_day.append("01");
                    } else {
                        sb_day.append("00");
                    }
                    if (item.isDay5On()) {
                        sb_day.append("01");
                    } else {
                        sb_day.append("00");
                    }
                    if (item.isDay4On()) {
                        sb_day.append("01");
                    } else {
                        sb_day.append("00");
                    }
                    if (item.isDay3On()) {
                        sb_day.append("01");
                    } else {
                        sb_day.append("00");
                    }
                    if (item.isDay2On()) {
                        sb_day.append("01");
                    } else {
                        sb_day.append("00");
                    }
                    if (item.isDay1On()) {
                        sb_day.append("01");
                    } else {
                        sb_day.append("00");
                    }
                    if (item.isDay7On()) {
                        sb_day.append("01");
                    } else {
                        sb_day.append("00");
                    }
                } else {
                    sb_day.append("000000");
                }

                // The "01"/"00" pairs are read as binary digits. For example, lazy mode plus all
                // seven days gives "0101010101010101", which becomes "5555".
                sb.append(binaryString2hexString(sb_day.toString()));
                // getTime() holds minutes since midnight. For example, 450 splits into hour 7 and
                // minute 30.
                int h = item.getTime().intValue() / 60;
                int m = item.getTime().intValue() % 60;
                String hour = Integer.toHexString(h);
                String mImte = Integer.toHexString(m);
                sb.append(String.format("%2s", hour).replace(" ", "00"));
                sb.append(String.format("%2s", mImte).replace(" ", "00"));
            }
            // Fills the slots left out of five with zero bits before converting them to hex.
            int k = 5 - list.size();
            if (k > 0) {
                StringBuilder sb1 = new StringBuilder();
                for (int i = 0; i < k; i++) {
                    sb1.append("000000");
                    sb1.append("000000");
                    sb1.append("000000");
                }
                sb.append(binaryString2hexString(sb1.toString()));
            }
            Log.i("Tools", "clock : " + sb);
            return hexStringToBytes(sb.toString());
        }
        return null;
    }

    /**
     * 重置手环 2700000002
     *
     * @return
     */
    public static byte[] resettingWatchDefault() {
        // Fixed five-byte frame 27 00 00 00 02.
        try {
            return hexStringToBytes("2700000002");
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * 重置手环默认语言 2900000020 00 中文 2900000020 01 英文
     *
     * @return
     */
    public static byte[] setWatchShowLanguage(boolean is) {
        // Six-byte frame whose last byte is 00 when is is true and 01 otherwise.
        try {
            if (is) {
                return hexStringToBytes("2900000020" + "00");
            } else {
                return hexStringToBytes("2900000020" + "01");
            }

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 到了约定时间手机发来礼拜提醒,设置的礼拜的发送给手环
     *
     * @param m1
     * @param m2
     * @param m3
     * @param m4
     * @return
     */
    public static byte[] setWatchMessageRemind(boolean m1, boolean m2, boolean m3, boolean m4) {
        // Writes the prefix 29 00 00 00 14, then one byte per flag in the order m1 to m4. For
        // example, (true, false, false, true) gives 29 00 00 00 14 01 00 00 01.
        StringBuilder s = new StringBuilder();
        try {
            s.append("29000000" + "14");
            if (m1) {
                s.append("01");
            } else {
                s.append("00");
            }
            if (m2) {
                s.append("01");
            } else {
                s.append("00");
            }
            if (m3) {
                s.append("01");
            } else {
                s.append("00");
            }
            if (m4) {
                s.append("01");
            } else {
                s.append("00");
            }
            return hexStringToBytes(s.toString());
        } catch (Exception e) {
            return null;
        }
    }


    //设置性别 180 00 男
    //180 01 女
    //19 身高
    //38 体重
    //37 年龄

    public static byte[] setUserInfoToWatch(int sex, int hei, int wei, int age) {
        // Sex 0 is written as 00 and any other value as 01. Height, weight and age each follow
        // with intToHex and no padding, so each fills exactly one byte only when it is from 16 to
        // 255. For example, 170, 65 and 30 give "aa" "41" "1e".
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("2900000016");
            if (sex == 0) {
                sb.append("00");
            } else {
                sb.append("01");
            }
            sb.append(intToHex(hei));
            sb.append(intToHex(wei));
            sb.append(intToHex(age));
            return hexStringToBytes(sb.toString());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 显示绑定界面
     *
     * @return
     */
    public static byte[] showWatchBindUI() {
        try {
            // Fixed five-byte frame ending in 17. showWatchBindUISuccess differs from it only in
            // the last byte, 18.
            return hexStringToBytes("2900000017");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 显示绑定界面或者绑定成功
     *
     * @return
     */
    public static byte[] showWatchBindUISuccess() {
        try {
            return hexStringToBytes("2900000018");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 读取电量 2600000010
     *
     * @return
     */
    public static byte[] readWatchElectricity() {
        try {
            // Fixed five-byte frame. readTodaySummary below uses the same shape with prefix 20 and
            // last byte 15.
            return hexStringToBytes("2600000010");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 手环读取当天记录 2000000015
     *
     * @return
     */
    public static byte[] readTodaySummary() {
        try {
            return hexStringToBytes("2000000015");
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Frame: "23000000", then three bytes per alarm (day mask, hour, minute), then zero slots up
     * to five. With five or fewer alarms the frame is at most 4 + 15 = 19 bytes.
     */
    public static byte[] alaramSetting(List<AlaramSettings> list) {
        StringBuilder sb = new StringBuilder();
        sb.append("23000000");
        try {
            for (AlaramSettings item : list) {
                StringBuilder sb_day = new StringBuilder();
                int day = 0;
                // The day mask puts day 6 at 64, day 5 at 32, days 4 down to 1 at 16, 8, 4 and 2,
                // and day 7 at 1. For example, day 1 plus day 7 gives 3 → "03".
                if (item.isOn()) {
                    item.getLazyMode();
                    if (item.isDay6On()) {
                        day += 64;
                    } else {
                        day += 0;
                    }
                    if (item.isDay5On()) {
                        day += 32;
                    } else {
                        day += 0;
                    }
                    if (item.isDay4On()) {
                        day += 16;
                    } else {
                        day += 0;
                    }
                    if (item.isDay3On()) {
                        day += 8;
                    } else {
                        day += 0;
                    }
                    if (item.isDay2On()) {
                        day += 4;
                    } else {
                        day += 0;
                    }
                    if (item.isDay1On()) {
                        day += 2;
                    } else {
                        day += 0;
                    }
                    if (item.isDay7On()) {
                        day += 1;
                    } else {
                        day += 0;
                    }
                } else {
                    // A switched-off alarm still takes a slot, written as three zero bytes.
                    // continue skips the day and time encoding.
                    sb.append("000000");
                    continue;
                }
                // An alarm that is on but has no day selected appends nothing, so it takes no
                // slot.
                if (day != 0) {
                    // "%2s" left-pads with a space, which is then turned into "0", so 3 → " 3" →
                    // "03". The mask is at most 127, or "7f", so it always fits in two digits.
                    sb.append(sb_day.append(String.format("%2s", intToHex(day)).replace(" ", "0")).toString());
                    // Minutes since midnight are split into hour and minute bytes. For example,
                    // 450 → "07" "1e", so with mask 3 the slot is 03 07 1e. A null time throws,
                    // and the method then returns null.
                    int h = item.getTime().intValue() / 60;
                    int m = item.getTime().intValue() % 60;
                    String hour = Integer.toHexString(h);
                    String mImte = Integer.toHexString(m);
                    sb.append(String.format("%2s", hour).replace(" ", "0"));
                    sb.append(String.format("%2s", mImte).replace(" ", "0"));
                }
            }
            // Pads to five slots with zero bytes. With more than five alarms, k is zero or less
            // and nothing is added.
            int k = 5 - list.size();
            for (int i = 0; i < k; i++) {
                sb.append("000000");
            }
            return hexStringToBytes(sb.toString());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 发短信给手环
     *
     * @return
     */
    public static byte[] sendMessageToWatch(int type, String title, String context) {
        // Frame: "2A", a type byte only for types 4, 5 and 6, then 00 00 00 01 00, then "2B" +
        // title bytes, "2C" + content bytes, and "2D" to close. Any other type leaves the type
        // byte out.
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("2A");
            if (type == 4) {
                sb.append("04");
            } else if (type == 5) {
                sb.append("05");
            } else if (type == 6) {
                sb.append("06");
            }
            sb.append("00000001");
            sb.append("00");

            sb.append("2B");
            // Converting the bytes to binary and then to hex just writes each encoded byte as two
            // hex digits. For example, "Hi" in the default charset is 48 69 → "4869". The
            // lowercase letters are uppercased later by hexStringToBytes.
            sb.append(binaryString2hexString(getBinaryStrFromByteArr(title.getBytes())));

            sb.append("2C");
            sb.append(binaryString2hexString(getBinaryStrFromByteArr(context.getBytes())));

            sb.append("2D");
            return hexStringToBytes(sb.toString());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * IBEACON震动手环停止 26 00 00 00 21 00 00 00 00 00 00
     *
     * @return
     */
    public static byte[] cancelWatchShock() {
        try {
            // Five command bytes followed by six zero bytes, 11 bytes in all.
            return hexStringToBytes("2600000021" + "000000" + "000000");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 查询历史步数记录
     *
     * @return
     */
    public static byte[] readHistoryStep(Date star, Date end) {
        // Frame: prefix 20 00 00 00 13, then start and end, each as five bytes (year − 2000,
        // month, day, hour, minute) read in the default time zone. For example, a start of
        // 2024-03-05 08:30 gives 18 03 05 08 1e.
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("2000000013");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Log.e("我是要查询历史数据查询的时间:", simpleDateFormat.format(star) + "   --" + simpleDateFormat.format(end));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(star);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // The year byte is written only for a four-digit year of 2000 or later; otherwise that
            // field is left out and the later bytes move up by one.
            if (String.valueOf(year).length() == 4 && year >= 2000) {
                year = year - 2000;
                if (intToHex(year).length() == 1) {
                    sb.append("0" + intToHex(year));
                } else {
                    sb.append(intToHex(year));
                }
            }
            // Calendar.MONTH + 1 is 1 to 12, always a single hex digit, so a fixed "0" is enough.
            sb.append("0" + intToHex(month));
            if (intToHex(day).length() == 1) {
                sb.append("0" + intToHex(day));
            } else {
                sb.append(intToHex(day));
            }
            if (intToHex(hour).length() == 1) {
                sb.append("0" + intToHex(hour));
            } else {
                sb.append(intToHex(hour));
            }
            if (intToHex(minute).length() == 1) {
                sb.append("0" + intToHex(minute));
            } else {
                sb.append(intToHex(minute));
            }

            // The same calendar is reused and encoded the same way for the end time, so the full
            // frame is 15 bytes.
            calendar.setTime(end);
            int year1 = calendar.get(Calendar.YEAR);
            int month2 = calendar.get(Calendar.MONTH) + 1;
            int day1 = calendar.get(Calendar.DAY_OF_MONTH);
            int hour1 = calendar.get(Calendar.HOUR_OF_DAY);
            int minute1 = calendar.get(Calendar.MINUTE);
            if (String.valueOf(year1).length() == 4 && year1 >= 2000) {
                year1 = year1 - 2000;
                if (intToHex(year1).length() == 1) {
                    sb.append("0" + intToHex(year1));
                } else {
                    sb.append(intToHex(year1));
                }
            }
            sb.append("0" + intToHex(month2));

            if (intToHex(day1).length() == 1) {
                sb.append("0" + intToHex(day1));
            } else {
                sb.append(intToHex(day1));
            }
            if (intToHex(hour1).length() == 1) {
                sb.append("0" + intToHex(hour1));
            } else {
                sb.append(intToHex(hour1));
            }
            if (intToHex(minute1).length() == 1) {
                sb.append("0" + intToHex(minute1));
            } else {
                sb.append(intToHex(minute1));
            }

            return hexStringToBytes(sb.toString());
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Encodes the string as UTF-8 and writes each byte as two uppercase hex digits from a nibble
     * lookup. For example, "é" → C3 A9 → "C3A9".
     */
    public static String str2HexStr(String str) throws UnsupportedEncodingException {

        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes("utf-8");
        int bit;
        for (int i = 0; i < bs.length; i++) {
            // Masking with 0x0f0 before the shift drops the sign extension of a negative byte, so
            // the index stays between 0 and 15.
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString();
    }

    /**
     * 获取指定日期之前num天的日期
     *
     * @param specifiedDay
     * @return
     */
    public static Date getSpecifiedDayBefore(Date specifiedDay, int num) {
        // Moves back num days to that day's midnight. Calendar is lenient, so a day of zero or
        // less rolls into the previous month. Milliseconds are kept.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        c.setTime(specifiedDay);
        int day = c.get(Calendar.DATE);
        // For example, 2024-03-01 10:15 with num 2 sets DATE to -1, which becomes 2024-02-28
        // 00:00.
        c.set(Calendar.DATE, day - num);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTime();
    }


    /**
     * 截取字符串的前20个字节
     *
     * @return
     */
    @Deprecated
    public static byte[] send(String test) {
        // Copies at most the first 20 bytes of the default-charset encoding; shorter strings are
        // copied whole. The cut can split a multi-byte character.
        byte p[] = test.getBytes();
        byte[] b = new byte[Math.min(p.length, 20)];
        System.arraycopy(p, 0, b, 0, b.length);
        return b;
    }

    /**
     * 历史数据转换成步数
     *
     * @param s 2E02 C0CA 0000  0007 6C04 0400 0044
     */
    public static void historyToStep(String s) {
        // The input must have at least 24 hex digits. Digits 0-8 form word a (date and the high
        // step bits), 8-16 word b and 16-24 word c. Shorter input makes substring throw.
        String a = s.substring(0, 8);
        String b = s.substring(8, 16);
        String c = s.substring(16, 24);
        String d = s.substring(24, s.length());
        byte[] a1 = hexStringToBytes(a);
        byte[] b1 = hexStringToBytes(b);
        byte[] c1 = hexStringToBytes(c);
        hexStringToBytes(d);
        // Layout of word a: year − 2000 in bits 4-9, month in 28-31, day in 23-27, hour in 18-22
        // and minute in 12-17. For example, word 32A1E180 decodes to 2024-03-05 08:30.
        int year = (bytesToInt(a1, 0) >> 4) & (64 - 1);
        year = year + 2000;

        int month = bytesToInt(a1, 0) >> 28 & 15;
        int day = bytesToInt(a1, 0) >> 23 & 31;
        int hour = bytesToInt(a1, 0) >> 18 & 31;
        int mny = bytesToInt(a1, 0) >> 12 & 63;


        // Shifts bind tighter than & and | binds loosest. So step1 is b's low 7 bits plus bit 11
        // of a as 128, and step2 is c's low 7 bits plus bit 10 of a as 128, each from 0 to 255.
        int step1 = bytesToInt(a1, 0) >> 4 & 128 | bytesToInt(b1, 0) & 127;
        int step2 = bytesToInt(c1, 0) & 127 | bytesToInt(a1, 0) >> 3 & 128;
        Log.e("我是输出出来的: ", year + "-" + month + "-" + day + " " + hour + ":" + mny + "   =====step*" + step1 + "====step**" + step2);
        // The calendar starts at the current time, so the fields not set here, such as
        // milliseconds, come from now.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, mny);
        calendar.set(Calendar.SECOND, 0);
        saveHistoryStep(calendar.getTime(), step1, step2);
    }

    /**
     * Reads four bytes big-endian starting at offset. For example, 00 00 01 2C → 300. The array
     * needs offset + 3 in range or it throws.
     */
    public static int bytesToInt(byte[] src, int offset) {
        int value;
        value = (int) ((src[offset] & 0xFF) << 24
                | (src[offset + 1] & 0xFF) << 16
                | (src[offset + 2] & 0xFF) << 8
                | (src[offset + 3] & 0xFF));
        return value;
    }


    /**
     * Running totals that only grow here: step1 for the day two days before the call and step2 for
     * the day before.
     */
    public static long step1;
    public static long step2;
    /**
     * The yyyy-MM-dd strings last used for matching. date1 holds the day two days back and date2
     * holds yesterday.
     */
    public static String date1;
    public static String date2;

    public static void saveHistoryStep(Date time, int sariesStep, int extendStep) {
        // A record with both counts zero is skipped before any date work.
        if (sariesStep == 0 && extendStep == 0) {
            return;
        }
        Log.e("--------历史数据原始时间:", "" + time);
        //先获取索引为1的时间，如果时间是昨天那么就需要跟step2累加了，如果是前天那就是step1
        Date date1_HMS = getSpecifiedDayBefore(new Date(), 1);
        Date date2_HMS = getSpecifiedDayBefore(new Date(), 2);
        Calendar _calender_ = Calendar.getInstance();
        _calender_.setTime(time);
        int m = _calender_.get(Calendar.MINUTE);
        _calender_.set(Calendar.MINUTE, m - 1);
        Date date3_HMS = _calender_.getTime();
        _calender_ = Calendar.getInstance();
        _calender_.setTime(date3_HMS);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date1 = simpleDateFormat.format(date2_HMS);
        date2 = simpleDateFormat.format(date1_HMS);
        String date_history = simpleDateFormat.format(time);
        // Only the calendar day of the record in the default time zone is compared. For example,
        // on 2024-03-07, a 2024-03-05 record with 5 + 3 steps adds 8 to step1, and records from
        // any other day add nothing.
        if (date1.equals(date_history)) {
            step1 += (sariesStep + extendStep);
        }
        if (date2.equals(date_history)) {
            step2 += (sariesStep + extendStep);
        }
    }

    //读取睡眠数据
    public static byte[] readSleepData(Date star, Date end) {
        StringBuilder sb = new StringBuilder();
        try {
            // Frame: prefix 20 00 00 00 16, then the start and end dates as year − 2000, month and
            // day, each followed by a fixed 0c 00. For example, 2024-03-05 to 2024-03-06 gives 18
            // 03 05 0c 00 18 03 06 0c 00.
            sb.append("2000000016");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(star);
            // Setting the zone after setTime keeps the instant and recomputes the fields in GMT+8,
            // so the dates sent are GMT+8 dates.
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour1 = calendar.get(Calendar.HOUR);
            int minute = calendar.get(Calendar.MINUTE);
            if (String.valueOf(year).length() == 4 && year >= 2000) {
                year = year - 2000;
                if (intToHex(year).length() == 1) {
                    sb.append("0" + intToHex(year));
                } else {
                    sb.append(intToHex(year));
                }
            }
            sb.append("0" + intToHex(month));
            if (intToHex(day).length() == 1) {
                sb.append("0" + intToHex(day));
            } else {
                sb.append(intToHex(day));
            }
            // 起止时间固定为12:00
            int hour = 12;
            if (intToHex(hour).length() == 1) {
                sb.append("0" + intToHex(hour));
            } else {
                sb.append(intToHex(hour));
            }
            // intToHex(0) is "0", so this writes "00".
            if (intToHex(0).length() == 1) {
                sb.append("0" + intToHex(0));
            } else {
                sb.append(intToHex(0));
            }


            // The calendar keeps its GMT+8 zone, so the end date is also read as a GMT+8 date.
            calendar.setTime(end);
            int year1 = calendar.get(Calendar.YEAR);
            int month2 = calendar.get(Calendar.MONTH) + 1;
            int day1 = calendar.get(Calendar.DAY_OF_MONTH);
            int hour2 = calendar.get(Calendar.HOUR);
            int minute1 = calendar.get(Calendar.MINUTE);


            if (String.valueOf(year1).length() == 4 && year1 >= 2000) {
                year1 = year1 - 2000;
                if (intToHex(year1).length() == 1) {
                    sb.append("0" + intToHex(year1));
                } else {
                    sb.append(intToHex(year1));
                }
            }
            sb.append("0" + intToHex(month2));
            if (intToHex(day1).length() == 1) {
                sb.append("0" + intToHex(day1));
            } else {
                sb.append(intToHex(day1));
            }

            int hour3 = 12;
            if (intToHex(hour3).length() == 1) {
                sb.append("0" + intToHex(hour3));
            } else {
                sb.append(intToHex(hour3));
            }
            if (intToHex(0).length() == 1) {
                sb.append("0" + intToHex(0));
            } else {
                sb.append(intToHex(0));
            }
            return hexStringToBytes(sb.toString());
        } catch (Exception e) {
            return null;
        }
    }

    public static void addSleepTime(String s) {
        // Digits 6-8 hold the fourth byte of the record. Only the value "02" adds to the sleep
        // total. Words at digits 8-16 and 16-24 are the start and end, using the same bit layout
        // as historyToStep.
        String w1 = s.substring(6, 8);
        StringBuffer sb = new StringBuffer();
        if ("02".equals(w1)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String a = s.substring(8, 16);
            String b = s.substring(16, 24);
            byte[] a1 = hexStringToBytes(a);
            byte[] b1 = hexStringToBytes(b);
            int year = (bytesToInt(a1, 0) >> 4) & (64 - 1);
            year = year + 2000;
            int month = bytesToInt(a1, 0) >> 28 & 15;
            int day = bytesToInt(a1, 0) >> 23 & 31;
            int hour = bytesToInt(a1, 0) >> 18 & 31;
            int mny = bytesToInt(a1, 0) >> 12 & 63;
            Log.e("我是输出出来的: ", year + "-" + month + "-" + day + " " + hour + ":" + mny);
            sb.append(year + "-" + month + "-" + day + "  " + hour + ":" + mny);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            // Calendar.HOUR is the 12-hour field, so the decoded hour counts from the AM_PM half
            // the new calendar took from the current time.
            calendar.set(Calendar.HOUR, hour);
            calendar.set(Calendar.MINUTE, mny);
            calendar.set(Calendar.SECOND, 0);
            Date date_s = calendar.getTime();
            long time_s = date_s.getTime();


            int year1 = (bytesToInt(b1, 0) >> 4) & (64 - 1);
            year1 = year1 + 2000;
            int month1 = bytesToInt(b1, 0) >> 28 & 15;
            int day1 = bytesToInt(b1, 0) >> 23 & 31;
            int hour1 = bytesToInt(b1, 0) >> 18 & 31;
            int mny1 = bytesToInt(b1, 0) >> 12 & 63;
            Log.e("我是输出出来的: ", year1 + "-" + month1 + "-" + day1 + " " + hour1 + ":" + mny1);
            sb.append("====" + year1 + "-" + month1 + "-" + day1 + "  " + hour1 + ":" + mny1);
            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(Calendar.YEAR, year1);
            calendar1.set(Calendar.MONTH, month1 - 1);
            calendar1.set(Calendar.DAY_OF_MONTH, day1);
            calendar1.set(Calendar.HOUR, hour1);
            calendar1.set(Calendar.MINUTE, mny1);
            calendar1.set(Calendar.SECOND, 0);
            Date date1_e = calendar1.getTime();
            long time_e = date1_e.getTime();
            // Integer division truncates to whole minutes. For example, 01:10 to 07:40 gives 390.
            // An end earlier than the start gives a negative value, which then lowers the total.
            int minute = (int) ((time_e - time_s) / (1000 * 60));
            Log.e("我是睡眠输出出来的: ", sb.toString() + "--相差的时间是:" + minute);
            // Adds to a counter shared through Constant. Repeated calls for the same record add it
            // again.
            Constant.yesterdayAllSleepMinute += minute;
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String a = s.substring(8, 16);
            String b = s.substring(16, 24);
            byte[] a1 = hexStringToBytes(a);
            byte[] b1 = hexStringToBytes(b);
            int year = (bytesToInt(a1, 0) >> 4) & (64 - 1);
            year = year + 2000;
            int month = bytesToInt(a1, 0) >> 28 & 15;
            int day = bytesToInt(a1, 0) >> 23 & 31;
            int hour = bytesToInt(a1, 0) >> 18 & 31;
            int mny = bytesToInt(a1, 0) >> 12 & 63;

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR, hour);
            calendar.set(Calendar.MINUTE, mny);
            calendar.set(Calendar.SECOND, 0);
            Date date_s = calendar.getTime();
            long time_s = date_s.getTime();


            int year1 = (bytesToInt(b1, 0) >> 4) & (64 - 1);
            year1 = year1 + 2000;
            int month1 = bytesToInt(b1, 0) >> 28 & 15;
            int day1 = bytesToInt(b1, 0) >> 23 & 31;
            int hour1 = bytesToInt(b1, 0) >> 18 & 31;
            int mny1 = bytesToInt(b1, 0) >> 12 & 63;
            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(Calendar.YEAR, year1);
            calendar1.set(Calendar.MONTH, month1 - 1);
            calendar1.set(Calendar.DAY_OF_MONTH, day1);
            calendar1.set(Calendar.HOUR, hour1);
            calendar1.set(Calendar.MINUTE, mny1);
            calendar1.set(Calendar.SECOND, 0);
            Date date1_e = calendar1.getTime();
            long time_e = date1_e.getTime();
            long minute = (time_e - time_s) / (1000 * 60);
        }
    }

    public static byte[] watchToUpdate() {
        try {
            // Fixed five-byte frame 27 00 00 00 55.
            return hexStringToBytes("2700000055");
        } catch (Exception e) {
            return null;
        }

    }

    public static byte[] readWatchVersion() {
        try {
            // Fixed five-byte frame 25 00 00 00 04.
            return hexStringToBytes("2500000004");
        } catch (Exception e) {
            return null;
        }
    }


}
