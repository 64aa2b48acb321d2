package com.netease.nimlib.sdk.avchat.model;

/**
 * Stand-in of the NIM SDK (not served); a video-call service is not rebuilt. Network figures of a call: round-trip time in ms and lost packets in percent.
 */
public class AVChatNetworkStats {
    public final int rtt;
    public final int lossRate;

    public AVChatNetworkStats(int rtt, int lossRate) {
        this.rtt = rtt;
        this.lossRate = lossRate;
    }
}
