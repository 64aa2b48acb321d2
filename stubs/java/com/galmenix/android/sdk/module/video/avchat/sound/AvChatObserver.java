package com.galmenix.android.sdk.module.video.avchat.sound;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. Holds the lock that lets one call run at a time.
 */
public class AvChatObserver {
    private static final AvChatObserver instance = new AvChatObserver();
    private boolean locked;

    public static AvChatObserver getInstance() {
        return instance;
    }

    public synchronized boolean lockCall() {
        if (locked) {
            return false;
        }
        locked = true;
        return true;
    }

    public synchronized void unlockCall() {
        locked = false;
    }

    public synchronized boolean isLocked() {
        return locked;
    }
}
