/*
 * Abstract base for notify handlers that keeps the given BleManager for subclasses.
 */
package com.dalrerel.sdk.util;

import com.dalrerel.ble.BleManager;

/**
 * 通知处理
 */
public abstract class NotifyHandler implements INotifyHandler {

    protected BleManager mBleManager;

    public NotifyHandler(BleManager xBleManager) {
        mBleManager = xBleManager;
    }
}
