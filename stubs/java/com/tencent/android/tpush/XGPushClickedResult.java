package com.tencent.android.tpush;

import android.content.Intent;

/**
 * Stand-in of the push SDK (not served): a click on a push notification. The notification's
 * launch intent carries it in the extras EXTRA_ACTION_TYPE and EXTRA_CUSTOM_CONTENT.
 */
public class XGPushClickedResult {
    public static final String EXTRA_ACTION_TYPE = "com.tencent.android.tpush.action_type";
    public static final String EXTRA_CUSTOM_CONTENT = "com.tencent.android.tpush.custom_content";
    /** The notification itself was clicked. */
    public static final long NOTIFACTION_CLICKED_TYPE = 0;

    private final long actionType;
    private final String customContent;

    public XGPushClickedResult(long actionType, String customContent) {
        this.actionType = actionType;
        this.customContent = customContent;
    }

    static XGPushClickedResult fromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_ACTION_TYPE)) {
            return null;
        }
        return new XGPushClickedResult(intent.getLongExtra(EXTRA_ACTION_TYPE, NOTIFACTION_CLICKED_TYPE),
                intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
    }

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }
}
