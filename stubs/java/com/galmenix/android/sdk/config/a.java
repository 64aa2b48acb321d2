package com.galmenix.android.sdk.config;

import android.content.pm.ActivityInfo;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. The SDK's settings: the call screen's orientation, and whether it runs against the test
 * service (a(), which shows the "test" tip on the call screen).
 */
public class a {
    public static int g = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public static boolean test = false;

    public static boolean a() {
        return test;
    }
}
