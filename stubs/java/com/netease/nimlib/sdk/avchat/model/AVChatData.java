package com.netease.nimlib.sdk.avchat.model;

import java.io.Serializable;

/**
 * Stand-in of the NIM SDK (not served); a video-call service is not rebuilt. An incoming call: its chat id and the caller's account.
 */
public class AVChatData implements Serializable {
    private final long chatId;
    private final String account;

    public AVChatData(long chatId, String account) {
        this.chatId = chatId;
        this.account = account;
    }

    public long getChatId() {
        return chatId;
    }

    public String getAccount() {
        return account;
    }
}
