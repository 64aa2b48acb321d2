package com.dalrerel.udpate;

import android.app.Activity;

import com.cyviro.traderunion.activity.AppStart;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The firmware upload service that BongUpgrade starts: the Nordic DFU library runs the upload; its
 * progress notification opens the app.
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return AppStart.class;
    }
}
