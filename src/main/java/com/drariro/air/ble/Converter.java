package com.drariro.air.ble;

/**
 * Hex text of a firmware record to bytes: "0A1b" gives {0x0A, 0x1B}. A trailing odd digit is
 * dropped.
 */
public class Converter {

    public static byte[] hexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
