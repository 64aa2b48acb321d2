package com.netease.nimlib.sdk.avchat.model;

/**
 * Stand-in of the NIM SDK (not served); a video-call service is not rebuilt. One frame of call audio.
 */
public class AVChatAudioFrame {
    public final byte[] data;

    public AVChatAudioFrame(byte[] data) {
        this.data = data;
    }
}
