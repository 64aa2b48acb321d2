package com.melsavia.android_melsavia_ble.model;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.Arrays;

/**
 * Firmware information of the bracelet (command 0): the software version as ASCII from byte 1.
 */
public class FMdeviceInfo extends Result {

    private static final long serialVersionUID = 1L;
    private String swversion;

    /**
     * Reads the fields from a frame whose byte 0 is the command.
     */
    public static FMdeviceInfo parse(byte[] datas) {
        FMdeviceInfo m = new FMdeviceInfo();
        m.swversion = new String(Arrays.copyOfRange(datas, 1, datas.length), java.nio.charset.StandardCharsets.UTF_8);
        return m;
    }

    public String getSwversion() {
        return swversion;
    }

    public void setSwversion(String swversion) {
        this.swversion = swversion;
    }
}
