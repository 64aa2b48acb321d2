/*
 * A single callback signalling that setting an alarm has finished.
 */
package com.cyviro.traderunion.itf;

public interface SetAlarmFinish {
    void doAlarmFinish();

}
