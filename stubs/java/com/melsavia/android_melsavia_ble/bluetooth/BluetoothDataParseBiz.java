package com.melsavia.android_melsavia_ble.bluetooth;

import android.content.Context;

import com.melsavia.android_melsavia_ble.model.Alerm;
import com.melsavia.android_melsavia_ble.model.CurrData_0x29;
import com.melsavia.android_melsavia_ble.model.DeviceSetting;
import com.melsavia.android_melsavia_ble.model.FMdeviceInfo;
import com.melsavia.android_melsavia_ble.model.HeartRateDetial;
import com.melsavia.android_melsavia_ble.model.HeartRateParams;
import com.melsavia.android_melsavia_ble.model.KeyModel;
import com.melsavia.android_melsavia_ble.model.Power;
import com.melsavia.android_melsavia_ble.model.QuietModeInfo;
import com.melsavia.android_melsavia_ble.model.Result;
import com.melsavia.android_melsavia_ble.model.ScheduleResult;
import com.melsavia.android_melsavia_ble.model.SedentaryInfo;
import com.melsavia.android_melsavia_ble.model.SportType;
import com.melsavia.android_melsavia_ble.model.TB_v3_heartRate_data_hours;
import com.melsavia.android_melsavia_ble.model.TB_v3_sleep_data;
import com.melsavia.android_melsavia_ble.model.TB_v3_sport_data;
import com.melsavia.android_melsavia_ble.model.UserInfo;

/**
 * Stand-in of the bracelet link (bands are devices and are not rebuilt): turns the bracelet's frames into models. Byte 0 of a frame is its command; command 40
 * carries a sleep (byte 1 = 1) or sport (byte 1 = 2) segment; NFC frames (command 0x70) go to
 * getNFCData with their payload.
 */
public class BluetoothDataParseBiz extends CallbackHandler {
    public static final int CMD_NFC = 0x70;
    private final Context context;

    public BluetoothDataParseBiz(Context context) {
        this.context = context;
    }

    @Override
    public void dataFromWristband(int result, byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        int cmd = data[0] & 0xFF;
        if (cmd == CMD_NFC) {
            byte[] payload = new byte[data.length - 1];
            System.arraycopy(data, 1, payload, 0, payload.length);
            getNFCData(result, payload);
            return;
        }
        Result model = parse(cmd, data);
        if (model != null) {
            getData(cmd, model);
        }
    }

    private Result parse(int cmd, byte[] data) {
        switch (cmd) {
            case 0:
                return FMdeviceInfo.parse(data);
            case 1:
                return Power.parse(data);
            case 6:
                return QuietModeInfo.parse(data);
            case 21:
                return Alerm.parse(data);
            case 23:
                return SedentaryInfo.parse(data);
            case 25:
                return DeviceSetting.parse(data);
            case 26:
                return SportType.parse(data);
            case 29:
            case 30:
                return ScheduleResult.parse(data);
            case 33:
                return UserInfo.parse(data);
            case 40:
                return data.length > 1 && data[1] == 1 ? TB_v3_sleep_data.parse(data) : TB_v3_sport_data.parse(data);
            case 41:
                return CurrData_0x29.parse(data);
            case 64:
                return KeyModel.parse(data);
            case 80:
                return HeartRateParams.parse(data);
            case 81:
                return HeartRateDetial.parse(data, context);
            case 83:
                return TB_v3_heartRate_data_hours.parse(data);
            default:
                return null;
        }
    }

    public void getData(int cmd, Result result) {
    }

    public void getNFCData(int type, byte[] data) {
    }
}
