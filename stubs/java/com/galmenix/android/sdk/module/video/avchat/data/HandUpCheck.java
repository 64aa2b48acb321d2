package com.galmenix.android.sdk.module.video.avchat.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.netease.nimlib.sdk.avchat.AVChatManager;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. Hangs up an order for the given reason: the call ends and the reason is answered back.
 */
public class HandUpCheck {

    public static void handUp(Context context, String orderId, final String how,
                              final Response.Listener<String> listener, Response.ErrorListener errorListener) {
        AVChatManager.getInstance().hangUp(AVChatManager.getInstance().getCurrentChatId());
        Log.sendLog(context, orderId, how);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(how);
            }
        });
    }
}
