package com.tencent.android.tpush;

/**
 * Stand-in of the push SDK (not served): a notification that was shown.
 */
public class XGPushShowedResult {
    private final String title;
    private final String customContent;

    public XGPushShowedResult(String title, String customContent) {
        this.title = title;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getCustomContent() {
        return customContent;
    }
}
