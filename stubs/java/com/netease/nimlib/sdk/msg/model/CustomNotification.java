package com.netease.nimlib.sdk.msg.model;

/**
 * Stand-in of the NIM SDK (not served); a video-call service is not rebuilt. A custom notification between the two ends of a call: who sent it and its JSON content.
 */
public class CustomNotification {
    private final String fromAccount;
    private final String content;

    public CustomNotification(String fromAccount, String content) {
        this.fromAccount = fromAccount;
        this.content = content;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getContent() {
        return content;
    }
}
