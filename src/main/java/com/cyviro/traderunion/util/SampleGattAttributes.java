/*
 * Holds the UUID strings of a BLE GATT service, its write and read characteristics, and the
 * standard client characteristic configuration descriptor.
 */
package com.cyviro.traderunion.util;

public class SampleGattAttributes {
  	public static String SERVICE_UUID = "6e400001-b5a3-f393-e0a9-e50e24dcca1e";//服务
    public static String WRITE_UUID = "6e400002-b5a3-f393-e0a9-e50e24dcca1e";//写入
    public static String READ_UUID = "6e400003-b5a3-f393-e0a9-e50e24dcca1e";//读
    public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";//使能
}
