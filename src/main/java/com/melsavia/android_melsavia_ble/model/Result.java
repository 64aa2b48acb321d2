package com.melsavia.android_melsavia_ble.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Base of every model the bracelet reports through BluetoothDataParseBiz.getData.
 */
public abstract class Result implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The model's fields as a JSON object.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
