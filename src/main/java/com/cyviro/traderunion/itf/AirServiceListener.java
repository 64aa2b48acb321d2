/*
 * Callbacks for data read over Bluetooth LE: one alarm's bytes, alarm weekdays, live and history
 * step totals, sleep records, plus ready and end-of-read signals.
 */
package com.cyviro.traderunion.itf;

import com.drariro.air.ble.Sleep;

public interface AirServiceListener {


    void onAlarmData(byte index, byte hour, byte minute, byte alarmCircle, byte alarmSwitch, byte time);

    void onAlarmWeek(int index, String alarmWeek);

    void onStepReceived(long userId, long step, long calories, long distance);
    void onSleepReceived(Sleep sleep);

    void onHisStepReceived(String today, long step, long calories, long distance);


    void onReadOver();

    void onReady();

}
