package com.galmenix.android.sdk.module.video.avchat.data;

import android.content.Context;

import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. Reports the call's network quality to the status log when it changes.
 */
public class NetQualityReport {
    private final Context context;
    private int lastQuality = -1;

    public NetQualityReport(Context context) {
        this.context = context;
    }

    public void report(String orderId, int quality, AVChatNetworkStats stats) {
        if (quality != lastQuality) {
            lastQuality = quality;
            Log.sendLog(context, orderId, "quality_" + quality + (stats == null ? "" : "_rtt" + stats.rtt));
        }
    }
}
