package io.rong.imlib;

import io.rong.imlib.model.Message;

/**
 * Stand-in of the IM SDK (not served): callbacks of a send.
 */
public interface IRongCallback {
    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
