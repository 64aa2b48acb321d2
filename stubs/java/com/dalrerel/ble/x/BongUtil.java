package com.dalrerel.ble.x;

/**
 * Stand-in of the Bong band link (bands are devices and are not rebuilt): hex text of a command to bytes, two digits a byte: "2600000010" gives {0x26, 0, 0, 0, 0x10}.
 */
public class BongUtil {

    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.length() == 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
