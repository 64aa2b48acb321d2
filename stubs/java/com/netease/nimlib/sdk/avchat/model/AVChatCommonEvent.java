package com.netease.nimlib.sdk.avchat.model;

/**
 * Stand-in of the NIM SDK (not served); a video-call service is not rebuilt. An event of one call, named by its chat id.
 */
public class AVChatCommonEvent {
    private final long chatId;

    public AVChatCommonEvent(long chatId) {
        this.chatId = chatId;
    }

    public long getChatId() {
        return chatId;
    }
}
