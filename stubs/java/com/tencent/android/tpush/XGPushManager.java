package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in of the push SDK (not served). A push service is not rebuilt: registering answers
 * through its callback with a device token and reports the result to the app's push receiver;
 * a tag is kept and reported the same way; onActivityStarted hands back the notification click
 * that the activity's launch intent carries, once, and null for a plain launch.
 */
public class XGPushManager {

    private static String token;
    private static String account;
    private static String tag;

    public static void setTag(Context context, String tagName) {
        tag = tagName;
        feedback(context, XGPushBaseReceiver.OPERATION_SET_TAG, tagName);
    }

    public static void registerPush(final Context context, final String accountName, final XGIOperateCallback callback) {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        account = accountName;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(token, 0);
                }
                feedback(context, XGPushBaseReceiver.OPERATION_REGISTER, null);
            }
        });
    }

    private static void feedback(Context context, int operation, String tagName) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_OPERATION, operation);
        intent.putExtra(XGPushBaseReceiver.EXTRA_TAG, tagName);
        intent.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
        intent.putExtra(XGPushBaseReceiver.EXTRA_ACCOUNT, account);
        context.sendBroadcast(intent);
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        XGPushClickedResult click = XGPushClickedResult.fromIntent(intent);
        if (click != null) {
            intent.removeExtra(XGPushClickedResult.EXTRA_ACTION_TYPE);
            intent.removeExtra(XGPushClickedResult.EXTRA_CUSTOM_CONTENT);
        }
        return click;
    }

    public static String getTag() {
        return tag;
    }

    public static String getAccount() {
        return account;
    }
}
