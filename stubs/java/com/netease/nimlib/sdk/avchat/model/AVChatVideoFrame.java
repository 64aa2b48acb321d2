package com.netease.nimlib.sdk.avchat.model;

/**
 * Stand-in of the NIM SDK (not served); a video-call service is not rebuilt. One frame of call video and its size.
 */
public class AVChatVideoFrame {
    public final byte[] data;
    public final int width;
    public final int height;

    public AVChatVideoFrame(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
}
