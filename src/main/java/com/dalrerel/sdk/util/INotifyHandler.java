package com.dalrerel.sdk.util;

/**
 * Takes the frames the band sends back for a command.
 */
public interface INotifyHandler {
    void handleNotify(byte[] value);
}
