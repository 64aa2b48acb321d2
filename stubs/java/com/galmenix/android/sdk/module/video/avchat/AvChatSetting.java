package com.galmenix.android.sdk.module.video.avchat;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. The video capture setting of a call: specialists get the larger picture.
 */
public class AvChatSetting {
    public final int width;
    public final int height;

    private AvChatSetting(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AvChatSetting setting(boolean specialist) {
        return specialist ? new AvChatSetting(1280, 720) : new AvChatSetting(640, 480);
    }
}
