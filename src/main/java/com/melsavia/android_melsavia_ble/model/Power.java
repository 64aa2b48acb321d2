package com.melsavia.android_melsavia_ble.model;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.Arrays;

/**
 * Battery level of the bracelet (command 1): byte 1 is the percentage, reported as the key code.
 */
public class Power extends Result {

    private static final long serialVersionUID = 1L;
    private int keyCode;

    /**
     * Reads the fields from a frame whose byte 0 is the command.
     */
    public static Power parse(byte[] datas) {
        Power m = new Power();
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
