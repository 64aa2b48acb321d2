package com.galmenix.android.sdk.module.video.avchat;

import com.galmenix.android.sdk.listener.HHCallListener;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. Tells the app's call listener, set when the call was placed, how the call goes.
 */
public class AvChatNotification {
    private static HHCallListener listener;

    public static void setListener(HHCallListener callListener) {
        listener = callListener;
    }

    public static void onStart() {
        if (listener != null) {
            listener.onCalling();
        }
    }

    public static void onFail(int code) {
        if (listener != null) {
            listener.onFail(code);
        }
    }

    public static void onLineUp() {
        if (listener != null) {
            listener.onLineUp();
        }
    }

    public static void onInTheCall() {
        if (listener != null) {
            listener.onCallSuccess();
            listener.onInTheCall();
        }
    }

    public static void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }
}
