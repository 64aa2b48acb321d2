package com.melsavia.android_melsavia_ble.utils;

/**
 * Byte helpers of the bracelet protocol. Numbers on the wire are big-endian and unsigned.
 */
public class ByteUtil {

    /**
     * Big-endian unsigned value of up to four bytes: {0x01, 0x02} gives 258, an empty array 0.
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * Big-endian bytes of value, length bytes long.
     */
    public static byte[] intToBytes(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>>= 8;
        }
        return bytes;
    }

    /**
     * A string of 0 and 1 whose length is a multiple of 4, as hex digits: "10010001" gives "91".
     * Returns null for other input.
     */
    public static String binaryString2hexString(String bString) {
        if (bString == null || bString.length() == 0 || bString.length() % 4 != 0) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bString.length(); i += 4) {
            int digit = 0;
            for (int j = 0; j < 4; j++) {
                char c = bString.charAt(i + j);
                if (c != '0' && c != '1') {
                    return null;
                }
                digit = (digit << 1) | (c - '0');
            }
            hex.append(Integer.toHexString(digit));
        }
        return hex.toString();
    }

    /**
     * Upper-case hex, two digits a byte, separated by spaces: {0x0A, (byte) 0xFF} gives "0A FF".
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
