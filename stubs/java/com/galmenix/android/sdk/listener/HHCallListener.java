package com.galmenix.android.sdk.listener;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. The states of a call to a doctor.
 */
public interface HHCallListener {
    void onStart();

    void onCalling();

    void onInTheCall();

    void onFinish();

    void onCallSuccess();

    void onFail(int code);

    void onCancel();

    void onLineUpTimeout();

    void onLineUp();
}
