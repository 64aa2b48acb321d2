package com.drariro.air.ble;

/**
 * Progress of an Air firmware update: a status code, a message and a percentage or check code.
 */
public interface DfuProgress {
    void onGetMessage(int status, String msg, int progress);
}
