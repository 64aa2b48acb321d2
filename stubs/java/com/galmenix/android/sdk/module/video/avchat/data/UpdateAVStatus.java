package com.galmenix.android.sdk.module.video.avchat.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. Marks an order as accepted and answers with the order id.
 */
public class UpdateAVStatus {

    public static void accept(Context context, final String orderId, final Response.Listener<String> listener,
                              Response.ErrorListener errorListener) {
        Log.sendLog(context, orderId, "accept");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(orderId);
            }
        });
    }
}
