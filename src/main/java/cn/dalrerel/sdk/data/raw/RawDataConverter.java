package cn.dalrerel.sdk.data.raw;

import cn.dalrerel.sdk.db.DBRawData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the band's raw frames into rows. A raw frame is 15 bytes: a 4-byte big-endian timestamp
 * in seconds, one byte each for the seconds spent quiet, alert, moving, walking, running and
 * swimming, a flag byte (bit 0 worn, bit 1 charging), 2 bytes of steps and 2 bytes of amplitude.
 * A heart frame is 6 bytes: the timestamp, the rate in beats per minute and a manual flag; its
 * rate goes to the raw row of the same minute. Frames of another length are skipped.
 */
public class RawDataConverter {

    public static final int RAW_FRAME_LENGTH = 15;
    public static final int HEART_FRAME_LENGTH = 6;

    public static long readTimestamp(byte[] frame) {
        return ((frame[0] & 0xFFL) << 24) | ((frame[1] & 0xFFL) << 16) | ((frame[2] & 0xFFL) << 8) | (frame[3] & 0xFFL);
    }

    private static int readShort(byte[] frame, int offset) {
        return ((frame[offset] & 0xFF) << 8) | (frame[offset + 1] & 0xFF);
    }

    public static List<DBRawData> toRawData(List<byte[]> raw, List<byte[]> hr) {
        List<DBRawData> rows = new ArrayList<>();
        Map<Long, DBRawData> byMinute = new HashMap<>();
        for (byte[] frame : raw) {
            if (frame == null || frame.length != RAW_FRAME_LENGTH) {
                continue;
            }
            long timestamp = readTimestamp(frame);
            int flags = frame[10] & 0xFF;
            DBRawData row = new DBRawData(timestamp, frame[4] & 0xFF, frame[5] & 0xFF, frame[6] & 0xFF,
                    frame[7] & 0xFF, frame[8] & 0xFF, frame[9] & 0xFF, flags & 1, (flags >> 1) & 1,
                    readShort(frame, 11), readShort(frame, 13), null);
            rows.add(row);
            byMinute.put(timestamp / 60, row);
        }
        if (hr != null) {
            for (byte[] frame : hr) {
                if (frame == null || frame.length != HEART_FRAME_LENGTH) {
                    continue;
                }
                DBRawData row = byMinute.get(readTimestamp(frame) / 60);
                if (row != null) {
                    row.setHeartrate(frame[4] & 0xFF);
                }
            }
        }
        return rows;
    }
}
