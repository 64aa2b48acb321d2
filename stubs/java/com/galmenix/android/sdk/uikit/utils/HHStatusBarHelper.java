package com.galmenix.android.sdk.uikit.utils;

import android.app.Activity;
import android.graphics.Color;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. Gives the call screen a dark status bar.
 */
public class HHStatusBarHelper {

    public static void a(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.BLACK);
    }
}
