/*
 * Declares the operations a BLE manager offers: connecting and reconnecting with a callback,
 * queuing requests with an optional requester, cancelling, reading RSSI and the device name, and
 * closing.
 */
package com.dalrerel.ble;

public interface BleManager {
    void connect(final String address, final BLEInitCallback callback);
    /**
     * 重连
     */
    void reconnect(final BLEInitCallback bleInitCallback);

    /**
     * 添加请求
     */
    void addRequest(BaseRequest request);


    void addRequest(BaseRequest request, String requester);


    void disconnect();

    void close();


    void quit();


    void cancel(String type);


    void cancelAll();

    /**
     * 读取远端信号强度
     */
    boolean readRssi(BleRssiCallback BleRssiCallback);


    boolean isConnected();


    String readDeviceName();
}
