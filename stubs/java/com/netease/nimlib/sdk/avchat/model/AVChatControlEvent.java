package com.netease.nimlib.sdk.avchat.model;

/**
 * Stand-in of the NIM SDK (not served); a video-call service is not rebuilt. A control command from the other end of a call, such as switching to audio (8) or video (5, 6).
 */
public class AVChatControlEvent extends AVChatCommonEvent {
    private final int controlCommand;
    private final String account;

    public AVChatControlEvent(long chatId, int controlCommand, String account) {
        super(chatId);
        this.controlCommand = controlCommand;
        this.account = account;
    }

    public int getControlCommand() {
        return controlCommand;
    }

    public String getAccount() {
        return account;
    }
}
