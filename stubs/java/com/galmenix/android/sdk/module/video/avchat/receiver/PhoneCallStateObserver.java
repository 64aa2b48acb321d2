package com.galmenix.android.sdk.module.video.avchat.receiver;

import com.netease.nimlib.sdk.Observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. Tells its observers when a phone call comes in during a video call.
 */
public class PhoneCallStateObserver {
    private static final PhoneCallStateObserver instance = new PhoneCallStateObserver();
    private final List<Observer<Integer>> observers = new CopyOnWriteArrayList<>();

    public static PhoneCallStateObserver getInstance() {
        return instance;
    }

    public void observeAutoHangUpForLocalPhone(Observer<Integer> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public void onCallStateChanged(int state) {
        for (Observer<Integer> observer : observers) {
            observer.onEvent(state);
        }
    }
}
