package com.galmenix.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galmenix.android.sdk.listener.HHCallListener;
import com.galmenix.android.sdk.listener.HHLoginListener;
import com.galmenix.android.sdk.model.HHDoctorInfo;
import com.galmenix.android.sdk.module.video.avchat.AvChatNotification;
import com.galmenix.android.sdk.module.video.avchat.HHAvChatAct;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. Signing in is a sign-in service and is not rebuilt: any account is accepted. A call for an
 * adult or a child opens the call screen with the doctor on duty for that kind of call.
 */
public class HHDoctor {
    private static boolean logined;
    private static long account;
    private static int orders;

    public static boolean isLogined(Context context) {
        return logined;
    }

    public static void login(Context context, final long userToken, final HHLoginListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                logined = true;
                account = userToken;
                listener.onSuccess();
            }
        });
    }

    public static void callForAdult(Context context, HHCallListener listener) {
        call(context, listener, new HHDoctorInfo("全科医生", "doctor-adult"));
    }

    public static void callForChild(Context context, HHCallListener listener) {
        call(context, listener, new HHDoctorInfo("儿科医生", "doctor-child"));
    }

    private static void call(Context context, HHCallListener listener, HHDoctorInfo doctor) {
        AvChatNotification.setListener(listener);
        listener.onStart();
        orders++;
        HHAvChatAct.call(context, account + "-" + orders, doctor);
    }
}
