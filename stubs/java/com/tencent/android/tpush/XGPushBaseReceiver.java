package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in of the push SDK (not served): the app's push receiver. onReceive turns the SDK's
 * broadcasts into the callbacks: ACTION_FEEDBACK carries an operation result (EXTRA_OPERATION,
 * EXTRA_ERROR_CODE, EXTRA_TAG or EXTRA_TOKEN), ACTION_PUSH_MESSAGE a text message, a shown or a
 * clicked notification (EXTRA_KIND).
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String EXTRA_OPERATION = "operation";
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_TAG = "tag";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_KIND = "kind";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final int OPERATION_REGISTER = 1;
    public static final int OPERATION_UNREGISTER = 2;
    public static final int OPERATION_SET_TAG = 3;
    public static final int OPERATION_DELETE_TAG = 4;
    public static final int KIND_TEXT = 1;
    public static final int KIND_SHOWED = 2;
    public static final int KIND_CLICKED = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_FEEDBACK.equals(intent.getAction())) {
            int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
            switch (intent.getIntExtra(EXTRA_OPERATION, 0)) {
                case OPERATION_REGISTER:
                    onRegisterResult(context, errorCode, new XGPushRegisterResult(
                            intent.getStringExtra(EXTRA_TOKEN), intent.getStringExtra(EXTRA_ACCOUNT)));
                    break;
                case OPERATION_UNREGISTER:
                    onUnregisterResult(context, errorCode);
                    break;
                case OPERATION_SET_TAG:
                    onSetTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG));
                    break;
                case OPERATION_DELETE_TAG:
                    onDeleteTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG));
                    break;
                default:
                    break;
            }
        } else if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            String title = intent.getStringExtra(EXTRA_TITLE);
            String content = intent.getStringExtra(EXTRA_CONTENT);
            switch (intent.getIntExtra(EXTRA_KIND, 0)) {
                case KIND_TEXT:
                    onTextMessage(context, new XGPushTextMessage(title, content));
                    break;
                case KIND_SHOWED:
                    onNotifactionShowedResult(context, new XGPushShowedResult(title, content));
                    break;
                case KIND_CLICKED:
                    onNotifactionClickedResult(context, XGPushClickedResult.fromIntent(intent));
                    break;
                default:
                    break;
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
