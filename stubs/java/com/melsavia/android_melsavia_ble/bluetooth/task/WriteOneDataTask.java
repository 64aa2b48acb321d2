package com.melsavia.android_melsavia_ble.bluetooth.task;

import android.content.Context;

import com.melsavia.android_melsavia_ble.bluetooth.WristBandDevice;

/**
 * Stand-in of the bracelet link (bands are devices and are not rebuilt): writes one command to the connected bracelet, then leaves the queue.
 */
public class WriteOneDataTask implements ITask {
    private final Context context;
    private final byte[] datas;

    public WriteOneDataTask(Context context, byte[] datas) {
        this.context = context;
        this.datas = datas;
    }

    public byte[] getDatas() {
        return datas;
    }

    @Override
    public void task() {
        WristBandDevice.getInstance(context).write(datas);
        NewAgreementBackgroundThreadManager.getInstance().removeTask();
    }
}
