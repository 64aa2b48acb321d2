package com.melsavia.android_melsavia_ble.model;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.Arrays;

/**
 * Sport modes the bracelet supports (command 26), one code a byte from byte 1.
 */
public class SportType extends Result {

    private static final long serialVersionUID = 1L;
    private int[] types;

    /**
     * Reads the fields from a frame whose byte 0 is the command.
     */
    public static SportType parse(byte[] datas) {
        SportType m = new SportType();
        m.types = new int[datas.length - 1];
        for (int i = 1; i < datas.length; i++) {
            m.types[i - 1] = datas[i] & 0xFF;
        }
        return m;
    }

    public int[] getTypes() {
        return types;
    }

    public void setTypes(int[] types) {
        this.types = types;
    }
}
