/*
 * Callbacks a listener implements to receive the band's reports, one method for each kind:
 * confirmations of settings written, step, sleep and settings readings, and device events. Every
 * method returns void, so nothing flows back to the caller.
 */
package com.drariro.air.ble;

import java.util.HashMap;

/**
 * What the Air band reports through Parser.
 */
public interface OnBleNotification {
    void onSetTime();

    void onSettingsChanged(int index);

    void onGetSettings(HashMap map, MilPreference preference);

    void onGetCurSp(long step, long dis, long cal, long bat);

    void onGetHisSp(String date, long step, long dis, long cal);

    void onGetCallphone();

    void onDeviceoff();

    void onCrcError(byte cmd);

    void onGetSleepData(Sleep sleep);

    void onStepLenSet();

    void onAlarmSet();

    void onAirDisplaySet();

    void onGetRawSp(Raw[] raws);

    void onSpDataFinished();

    void onGetAdvSp(long step, long dis, long cal);

    void onAntiLostSet();

    void onVibrateSet();

    void onPressVibrateSet();
}
