/*
 * Extends AirServiceListener with a second set of callbacks, named with a 2 suffix, plus an
 * onAlarmData overload that takes a whole list of AlaramSettings instead of one alarm's bytes.
 */
package com.cyviro.traderunion.itf;

import com.cyviro.traderunion.module.AlaramSettings;
import com.drariro.air.ble.Sleep;

import java.util.List;

public interface BongServiceListener extends AirServiceListener {
    void onConnectSuccess2();
    void onElectricReceived2(long elective);

    void onHistoryStepReceived2(String history, long nDistance);

    void onAlarmData(List<AlaramSettings> alarms);

    void onStepReceived2(long step, long cal, long lDistance);

    void onSleepReveived2(Sleep sleep);

    void onReadOver2(int code);
}
