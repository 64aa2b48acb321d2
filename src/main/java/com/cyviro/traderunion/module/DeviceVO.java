/*
 * A plain holder that pairs a Bluetooth device with its name and MAC address.
 */
package com.cyviro.traderunion.module;

import android.bluetooth.BluetoothDevice;

public class DeviceVO {
    public String name;
    public String mac;

    public BluetoothDevice bledevice;
}
