package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in of the NIM SDK (not served); a video-call service is not rebuilt. Delivers custom notifications to the registered observers.
 */
public class MsgServiceObserve {
    private final List<Observer<CustomNotification>> observers = new CopyOnWriteArrayList<>();

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public void notify(CustomNotification notification) {
        for (Observer<CustomNotification> observer : observers) {
            observer.onEvent(notification);
        }
    }
}
