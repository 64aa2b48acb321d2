package com.melsavia.android_melsavia_ble.model;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.Arrays;

/**
 * A key press on the bracelet (command 64).
 */
public class KeyModel extends Result {

    private static final long serialVersionUID = 1L;
    private int keyCode;

    /**
     * Reads the fields from a frame whose byte 0 is the command.
     */
    public static KeyModel parse(byte[] datas) {
        KeyModel m = new KeyModel();
        m.keyCode = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 1, 2));
        return m;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }
}
