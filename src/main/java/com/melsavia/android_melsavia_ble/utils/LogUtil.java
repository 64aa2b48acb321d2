package com.melsavia.android_melsavia_ble.utils;

import android.util.Log;

import com.melsavia.android_melsavia_ble.common.Constants;

/**
 * Log front of the bracelet library. file appends a line to a file under the app's log folder
 * while debugging is on.
 */
public class LogUtil {

    private static final String TAG = "Melsavia";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void file(String msg, String file, String dir) {
        if (Constants.Debug.DEBUG) {
            Util.write2SDFromInput(dir, file, Util.StringTOInputStream(msg + "\n"));
        }
    }
}
