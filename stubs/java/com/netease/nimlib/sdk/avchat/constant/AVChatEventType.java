package com.netease.nimlib.sdk.avchat.constant;

/**
 * Stand-in of the NIM SDK (not served); a video-call service is not rebuilt. How the other end answered a call.
 */
public enum AVChatEventType {
    CALLEE_ACK_AGREE, CALLEE_ACK_REJECT, CALLEE_ACK_BUSY, CALLEE_ONLINE_CLIENT_ACK_REJECT, PEER_HANG_UP
}
