/*
 * Runs a two-step chain of band requests through BleManager. The profile read runs first, and only
 * its success starts the raw read. The raw read resumes after the newest stored record. A fresh
 * SyncHandler collects that read's notify frames, sorting them by length. When the command
 * succeeds, the handler stores them and reports to the ResultCallback. An error at any step goes
 * to onError and ends the chain.
 */
package com.dalrerel.sdk;

import com.dalrerel.ble.BleManager;
import com.dalrerel.ble.x.request.XPerReadRequest;
import com.dalrerel.ble.x.request.XPerReadResponse;
import com.dalrerel.sdk.util.NotifyHandler;

import cn.dalrerel.sdk.DaoManager;
import cn.dalrerel.sdk.UserManager;
import cn.dalrerel.sdk.bong.BongDataProcessor;
import cn.dalrerel.sdk.data.raw.RawDataConverter;
import cn.dalrerel.sdk.db.DBHeart;
import cn.dalrerel.sdk.db.DBRawData;
import cn.dalrerel.sdk.db.DBRawDataDao;
import cn.dalrerel.sdk.model.BongBlock;
import cn.dalrerel.sdk.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Syncs the band into the SDK's database: reads the wearer's profile, then the raw records since
 * the newest one stored, and hands them to BongDataProcessor, which stores blocks and curves. The
 * heart readings are stored too. finished is called once all of it is stored.
 */
public class BongCommandHelper {
    public static final byte[] READ_PROFILE = {0x20, 0x00, 0x00, 0x00, 0x18};
    public static final byte[] READ_RAW_HEADER = {0x20, 0x00, 0x00, 0x00, 0x17};

    private final BleManager bleManager;

    public BongCommandHelper(BleManager bleManager) {
        this.bleManager = bleManager;
    }

    static byte[] readRawSince(long since) {
        byte[] command = new byte[READ_RAW_HEADER.length + 4];
        System.arraycopy(READ_RAW_HEADER, 0, command, 0, READ_RAW_HEADER.length);
        // The header is five bytes, so indices 5 to 8 take since big-endian. Only the low 32 bits
        // are sent: 0x01020304 becomes 01 02 03 04.
        command[5] = (byte) (since >> 24);
        command[6] = (byte) (since >> 16);
        command[7] = (byte) (since >> 8);
        command[8] = (byte) since;
        return command;
    }

    /** Newest stored raw timestamp plus one second, or 0 when nothing is stored. */
    static long nextRawTimestamp() {
        List<DBRawData> newest = DaoManager.getRawDataDao().queryBuilder()
                .orderDesc(DBRawDataDao.Properties.Timestamp).limit(1).build().forCurrentThread().list();
        // Adding one asks for records after the newest one already stored.
        return newest.isEmpty() ? 0 : newest.get(0).getTimestamp() + 1;
    }

    public void syncDataFromBong(final ResultCallback callback) {
        bleManager.addRequest(new XPerReadRequest(READ_PROFILE, new XPerReadResponse() {
            @Override
            public void onReceive(byte[] value) {
                // A reply shorter than 4 bytes leaves the stored user unchanged, but success still
                // moves on to the raw read. The first byte maps to "1" only when it equals 1, and
                // to "0" otherwise. The other three are read unsigned, from 0 to 255.
                if (value != null && value.length >= 4) {
                    UserManager.setUser(new User(value[0] == 1 ? "1" : "0", value[1] & 0xFF, value[2] & 0xFF, value[3] & 0xFF));
                }
            }

            @Override
            public void onCommandSuccess() {
                readRaw(callback);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }));
    }

    private void readRaw(final ResultCallback callback) {
        // A new handler for each sync keeps frames from an earlier sync out of this one.
        final SyncHandler handler = new SyncHandler(bleManager);
        bleManager.addRequest(new XPerReadRequest(readRawSince(nextRawTimestamp()), new XPerReadResponse() {
            @Override
            public void onReceive(byte[] value) {
                handler.handleNotify(value);
            }

            @Override
            public void onCommandSuccess() {
                // A RuntimeException while computing or storing is reported through onError
                // instead of escaping into the BLE callback.
                try {
                    handler.store(callback);
                } catch (RuntimeException e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }));
    }

    /** Collects the raw and heart frames of one sync and stores them. */
    static class SyncHandler extends NotifyHandler {
        final List<byte[]> raw = new ArrayList<>();
        final List<byte[]> heart = new ArrayList<>();

        SyncHandler(BleManager bleManager) {
            super(bleManager);
        }

        @Override
        public void handleNotify(byte[] value) {
            // Frames whose length matches neither frame type are dropped without notice.
            if (value == null) {
                return;
            }
            if (value.length == RawDataConverter.RAW_FRAME_LENGTH) {
                raw.add(value);
            } else if (value.length == RawDataConverter.HEART_FRAME_LENGTH) {
                heart.add(value);
            }
        }

        void store(ResultCallback callback) {
            // When no raw frame arrived, the sync finishes without storing anything, and any heart
            // frames collected are discarded.
            if (raw.isEmpty()) {
                callback.finished();
                return;
            }
            // The timestamp span of the raw frames is found here; note that handleRspList takes
            // newest before oldest.
            long oldest = Long.MAX_VALUE;
            long newest = 0;
            for (byte[] frame : raw) {
                long time = RawDataConverter.readTimestamp(frame);
                oldest = Math.min(oldest, time);
                newest = Math.max(newest, time);
            }
            List<BongBlock> blocks = BongDataProcessor.handleRspList(raw, heart, newest, oldest);
            List<DBHeart> hearts = new ArrayList<>();
            for (byte[] frame : heart) {
                // Byte 4 is stored unsigned (0 to 255) as a short, and any non-zero byte 5 becomes
                // true.
                hearts.add(new DBHeart(null, RawDataConverter.readTimestamp(frame), (short) (frame[4] & 0xFF), frame[5] != 0));
            }
            // The heart rows go in as one transaction before the blocks are checked, so they are
            // kept even when onError follows.
            DaoManager.getHeartDao().insertInTx(hearts);
            if (blocks == null) {
                callback.onError(new IllegalStateException("the band's data could not be computed"));
            } else {
                callback.finished();
            }
        }
    }
}
