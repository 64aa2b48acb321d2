package com.dalrerel.sdk.util;

/**
 * Encodes commands to the Bong band.
 */
public class BongCoder {

    public static final byte[] POST_SUMMARY_HEADER = {0x22, 0x00, 0x00, 0x00, 0x15};

    /**
     * The day's totals for the band to show: the header, then calories, steps and distance as
     * 4-byte big-endian values.
     */
    public static byte[] encodePostSummery(int cal, int steps, int dis) {
        byte[] frame = new byte[POST_SUMMARY_HEADER.length + 12];
        System.arraycopy(POST_SUMMARY_HEADER, 0, frame, 0, POST_SUMMARY_HEADER.length);
        int[] values = {cal, steps, dis};
        for (int i = 0; i < values.length; i++) {
            int offset = POST_SUMMARY_HEADER.length + 4 * i;
            frame[offset] = (byte) (values[i] >> 24);
            frame[offset + 1] = (byte) (values[i] >> 16);
            frame[offset + 2] = (byte) (values[i] >> 8);
            frame[offset + 3] = (byte) values[i];
        }
        return frame;
    }
}
