package com.galmenix.android.sdk.listener;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. Outcome of signing in to the doctor service.
 */
public interface HHLoginListener {
    void onSuccess();

    void onError(String message);
}
