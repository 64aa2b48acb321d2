package com.melsavia.android_melsavia_ble.common;

/**
 * Switches of the bracelet library.
 */
public class Constants {

    public static class Debug {
        /**
         * When set, failures of the data callback are also written to the log file.
         */
        public static boolean DEBUG = false;
    }
}
