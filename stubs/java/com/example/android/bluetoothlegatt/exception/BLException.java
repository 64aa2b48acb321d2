package com.example.android.bluetoothlegatt.exception;

/**
 * Stand-in of the band binding library (bands are devices and are not rebuilt): a link that cannot be made.
 */
public class BLException extends Exception {
    public BLException(String message) {
        super(message);
    }
}
