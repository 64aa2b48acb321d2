package com.dalrerel.ble.scan;

import java.util.Arrays;

/**
 * 解析ble广播数据
 */
public class BleUtil {
    /**
     * Find the data for a given field.
     */
    private static byte[] getTypeBytes(byte[] advertisedData, byte flag) {
        // Fewer than two bytes cannot hold both a length byte and a type byte.
        if (advertisedData.length < 2) {
            return null;
        }

        // The length of a field counts the type byte and the data, not the
        // length byte itself, hence the +1.
        int ii = 0; // 索引
        while (ii + 1 < advertisedData.length) {
            int len = advertisedData[ii] & 0xFF; // 长度, unsigned
            if (advertisedData[ii + 1] == flag) {
                // Data runs from ii+2 to ii+len; e.g. ii=0, len=5 copies bytes 2..5, and the field
                // must end inside the array.
                if (ii + len < advertisedData.length) {
                    return Arrays.copyOfRange(advertisedData, ii + 1 + 1,
                            ii + len + 1);
                }
                return null;
            }
            ii += len + 1;
        }
        return null;
    }

    public static String decodeName(byte[] advertisedData) {
        byte[] terminalName = null;
        // Shortened local name (0x08) is tried before the complete one (0x09); bytes are decoded
        // with the platform default charset.
        terminalName = getTypeBytes(advertisedData, (byte) 0x08);
        if (terminalName == null) {
            terminalName = getTypeBytes(advertisedData, (byte) 0x09);
        }
        return terminalName == null ? null : new String(terminalName);
    }
}
