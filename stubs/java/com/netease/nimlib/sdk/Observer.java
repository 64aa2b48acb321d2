package com.netease.nimlib.sdk;

import java.io.Serializable;

/**
 * Stand-in of the NIM SDK (not served); a video-call service is not rebuilt. An observer of one kind of event.
 */
public interface Observer<T> extends Serializable {
    void onEvent(T event);
}
