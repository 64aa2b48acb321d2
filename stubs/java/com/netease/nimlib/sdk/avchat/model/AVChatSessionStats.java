package com.netease.nimlib.sdk.avchat.model;

/**
 * Stand-in of the NIM SDK (not served); a video-call service is not rebuilt. Totals of a call session: seconds and bytes sent and received.
 */
public class AVChatSessionStats {
    public final int seconds;
    public final long bytesSent;
    public final long bytesReceived;

    public AVChatSessionStats(int seconds, long bytesSent, long bytesReceived) {
        this.seconds = seconds;
        this.bytesSent = bytesSent;
        this.bytesReceived = bytesReceived;
    }
}
