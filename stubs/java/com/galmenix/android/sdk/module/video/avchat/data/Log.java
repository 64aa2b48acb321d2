package com.galmenix.android.sdk.module.video.avchat.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. The status log of the calls: each entry is "orderId:status".
 */
public class Log {
    private static final List<String> entries = new ArrayList<>();

    public static synchronized void sendLog(Context context, String orderId, String status) {
        entries.add(orderId + ":" + status);
        android.util.Log.i("HH", "order " + orderId + " " + status);
    }

    public static synchronized List<String> getEntries() {
        return new ArrayList<>(entries);
    }
}
