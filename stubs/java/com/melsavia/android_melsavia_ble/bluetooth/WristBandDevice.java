package com.melsavia.android_melsavia_ble.bluetooth;

import android.content.Context;
import android.os.Message;
import android.util.SparseBooleanArray;

import com.melsavia.android_melsavia_ble.model.WristBand;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import bandsim.BraceletBand;
import bandsim.Nearby;
import bandsim.SimBand;

/**
 * Stand-in of the bracelet link (bands are devices and are not rebuilt): the link to the bracelet. Its command builders return the bytes the app queues; write
 * sends them to the connected bracelet near the phone, whose reply frames come back to the
 * callback handler as data messages. Connecting reports the state, then the notification write
 * that makes the bracelet ready.
 */
public class WristBandDevice {
    private static WristBandDevice instance;
    private CallbackHandler handler;
    private BraceletBand band;

    public static synchronized WristBandDevice getInstance(Context context) {
        if (instance == null) {
            instance = new WristBandDevice();
        }
        return instance;
    }

    public void setCallbackHandler(CallbackHandler handler) {
        this.handler = handler;
    }

    private void send(int what, Object... objs) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, objs));
        }
    }

    public void connect(WristBand wristBand) {
        SimBand found = Nearby.find(wristBand.getAddress());
        if (found instanceof BraceletBand) {
            band = (BraceletBand) found;
            band.connected = true;
            send(CallbackHandler.CONNECT_FLAG, Boolean.TRUE);
            send(CallbackHandler.SERVICESDISCOVERED, 0);
            send(CallbackHandler.CHARACTIC_FLAG);
        } else {
            band = null;
            send(CallbackHandler.CONNECT_FLAG, Boolean.FALSE);
        }
    }

    public boolean isConnected() {
        return band != null && band.connected && band.inRange;
    }

    /** Sends a command to the bracelet and hands its replies to the callback handler. */
    public void write(byte[] datas) {
        if (!isConnected() || datas == null) {
            return;
        }
        List<byte[]> replies = band.handle(datas);
        for (byte[] reply : replies) {
            send(CallbackHandler.DATA_FLAG, (byte) 0, reply);
        }
        if (!band.connected) {
            band = null;
            send(CallbackHandler.CONNECT_FLAG, Boolean.FALSE);
        }
    }

    public byte[] getFmVersionInfo() {
        return new byte[]{BraceletBand.CMD_VERSION};
    }

    public byte[] getPower() {
        return new byte[]{BraceletBand.CMD_POWER};
    }

    public byte[] unbindWristband() {
        return new byte[]{BraceletBand.CMD_UNBIND};
    }

    public byte[] setWristBand_3BVersion_DialydataCurr(int type) {
        return new byte[]{BraceletBand.CMD_CURRENT, (byte) type};
    }

    public byte[] setWristBand_3BVersion_Dialydata(int type, boolean withSleep, int daysBack) {
        return new byte[]{BraceletBand.CMD_HISTORY, (byte) type, (byte) (withSleep ? 1 : 0), (byte) daysBack};
    }

    public byte[] setWristBandBle() {
        return new byte[]{BraceletBand.CMD_BLE};
    }

    public byte[] readWristBandClock(int index) {
        return new byte[]{BraceletBand.CMD_READ_ALARM, (byte) index};
    }

    public byte[] writeWristBandDateNew() {
        Calendar c = Calendar.getInstance();
        return new byte[]{BraceletBand.CMD_DATE, (byte) (c.get(Calendar.YEAR) - 2000), (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE),
                (byte) c.get(Calendar.SECOND)};
    }

    public byte[] setWristBandGestureAndLight(boolean open, boolean sendSleep, boolean showTime, boolean showStep, boolean showDis) {
        return new byte[]{BraceletBand.CMD_SETTING, flag(open), flag(showTime), flag(showStep), flag(showDis), 0, flag(sendSleep)};
    }

    public byte[] setWristBandGestureAndLight(SparseBooleanArray items, int start, int end, int language) {
        return new byte[]{BraceletBand.CMD_SETTING, flag(items.get(0)), flag(items.get(3)), flag(items.get(4)),
                flag(items.get(5)), (byte) language, (byte) start, (byte) end};
    }

    public byte[] setQuietMode(int on) {
        return new byte[]{BraceletBand.CMD_QUIET, (byte) on};
    }

    public byte[] setPhoneStatue(int count, int enabled, int repeat, ArrayList<Map<String, Integer>> items) {
        byte[] frame = new byte[4 + 3 * items.size()];
        frame[0] = BraceletBand.CMD_PHONE;
        frame[1] = (byte) count;
        frame[2] = (byte) enabled;
        frame[3] = (byte) repeat;
        for (int i = 0; i < items.size(); i++) {
            Map<String, Integer> item = items.get(i);
            frame[4 + 3 * i] = item.get("type").byteValue();
            frame[5 + 3 * i] = item.get("index").byteValue();
            frame[6 + 3 * i] = item.get("number").byteValue();
        }
        return frame;
    }

    public void writeAlarm(int index, int repeat, int hour, int min, String label) {
        write(new byte[]{BraceletBand.CMD_WRITE_ALARM, (byte) index, (byte) repeat, (byte) hour, (byte) min});
    }

    public void closeAlarm(int index) {
        write(new byte[]{BraceletBand.CMD_WRITE_ALARM, (byte) index, 0, 0, 0});
    }

    public void clearQuietMode() {
        write(setQuietMode(0));
    }

    /** Shows a text on the bracelet: type 1 a call, 2 a message. */
    public void writeWristBandFontLibrary(Context context, int type, String text) {
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        byte[] frame = new byte[2 + bytes.length];
        frame[0] = BraceletBand.CMD_TEXT;
        frame[1] = (byte) type;
        System.arraycopy(bytes, 0, frame, 2, bytes.length);
        write(frame);
    }

    private static byte flag(boolean b) {
        return (byte) (b ? 1 : 0);
    }
}
