package com.netease.nimlib.sdk;

/**
 * Stand-in of the NIM SDK (not served); a video-call service is not rebuilt. Entry to its observers.
 */
public class NIMSDK {
    private static final MsgServiceObserve msgServiceObserve = new MsgServiceObserve();

    public static MsgServiceObserve getMsgServiceObserve() {
        return msgServiceObserve;
    }
}
