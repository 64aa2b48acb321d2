package com.melsavia.android_melsavia_ble.model;

/**
 * A bracelet found or to connect: its Bluetooth address and advertised name.
 */
public class WristBand extends Result {
    private String address;
    private String name;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
