package com.drariro.air.ble;

import java.util.ArrayList;

/**
 * A listener that also takes the heart-rate reports of bands that measure them.
 */
public interface OnBleHrNotification extends OnBleNotification {
    void onReadHeartRateDatas(ArrayList<HeartRate> heartRates);

    void receiveHeartRate(int rate);
}
