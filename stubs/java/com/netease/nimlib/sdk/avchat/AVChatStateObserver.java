package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

import java.util.Map;

/**
 * Stand-in of the NIM SDK (not served); a video-call service is not rebuilt. What happens on a call's channel.
 */
public interface AVChatStateObserver {
    void onLeaveChannel();

    void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed);

    void onUserJoined(String account);

    void onUserLeave(String account, int event);

    void onDisconnectServer(int code);

    void onNetworkQuality(String account, int quality, AVChatNetworkStats stats);

    void onCallEstablished();

    void onFirstVideoFrameRendered(String account);

    void onAudioRecordingCompletion(String file);

    void onLowStorageSpaceWarning(long availableSize);

    void onFirstVideoFrameAvailable(String account);

    void onVideoFpsReported(String account, int fps);

    void onConnectionTypeChanged(int netType);

    void onAVRecordingCompletion(String account, String file);

    boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput);

    void onLiveEvent(int event);

    boolean onAudioFrameFilter(AVChatAudioFrame frame);

    void onAudioDeviceChanged(int device);

    void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy);

    void onAudioMixingEvent(int event);

    void onAudioMixingProgressUpdated(long descendingProgress, long currentPosition);

    void onSessionStats(AVChatSessionStats sessionStats);

    void onProtocolIncompatible(int status);

    void onDeviceEvent(int code, String desc);

    void onTakeSnapshotResult(String account, boolean success, String file);

    void onVideoFrameResolutionChanged(String account, int width, int height, int rotate);
}
