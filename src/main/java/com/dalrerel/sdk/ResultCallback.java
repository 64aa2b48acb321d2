package com.dalrerel.sdk;

/**
 * Outcome of a sync with the band.
 */
public interface ResultCallback {
    void finished();

    void onError(Throwable e);
}
