package cn.dalrerel.sdk;

import android.util.Log;

/**
 * Log front of the SDK: i, d and w go to logcat at their levels; debug and info are the verbose
 * forms used by the sync path and log only while DEBUG is set.
 */
public class AppLogger {

    public static boolean DEBUG = true;

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }
}
