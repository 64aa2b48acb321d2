package com.melsavia.android_melsavia_ble.model;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.Arrays;

/**
 * Heart-rate alarm limits (command 80): highest and lowest rate.
 */
public class HeartRateParams extends Result {

    private static final long serialVersionUID = 1L;
    private int max;
    private int min;

    /**
     * Reads the fields from a frame whose byte 0 is the command.
     */
    public static HeartRateParams parse(byte[] datas) {
        HeartRateParams m = new HeartRateParams();
        m.max = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 1, 2));
        m.min = ByteUtil.bytesToInt(Arrays.copyOfRange(datas, 2, 3));
        return m;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
