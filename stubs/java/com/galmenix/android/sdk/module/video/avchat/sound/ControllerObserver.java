package com.galmenix.android.sdk.module.video.avchat.sound;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. Passes a headset button press (its type) to the one registered call screen.
 */
public class ControllerObserver {
    public interface Listener {
        void onController(int type);
    }

    private static final ControllerObserver instance = new ControllerObserver();
    private Listener listener;

    public static ControllerObserver getInstance() {
        return instance;
    }

    public void register(Listener listener) {
        this.listener = listener;
    }

    public void clear() {
        listener = null;
    }

    public void press(int type) {
        if (listener != null) {
            listener.onController(type);
        }
    }
}
