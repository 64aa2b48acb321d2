package com.melsavia.android_melsavia_ble.bluetooth.task;

/**
 * A unit of work for the bracelet's background thread.
 */
public interface ITask {
    void task();
}
