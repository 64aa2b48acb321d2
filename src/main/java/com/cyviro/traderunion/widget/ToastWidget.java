/*
 * Shows the message query parameter as a Toast on the WebView's context whenever the URL's path
 * matches. Its length is chosen by the level parameter.
 */
package com.cyviro.traderunion.widget;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.douban.rexxar.view.RexxarWidget;

/**
 * 页面弹出toast的widget: /widget/toast?message=...&level=...; level "error" shows it longer.
 */
public class ToastWidget implements RexxarWidget {

    static final String KEY_MESSAGE = "message";
    static final String KEY_LEVEL = "level";

    @Override
    public boolean handle(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (TextUtils.equals(uri.getPath(), getPath())) {
            String message = uri.getQueryParameter(KEY_MESSAGE);
            // An empty or missing message, or a null view, shows nothing but still claims the URL.
            if (view != null && !TextUtils.isEmpty(message)) {
                // Only the exact level "error" gives LENGTH_LONG; any other level, or none, gives
                // LENGTH_SHORT.
                int length = "error".equals(uri.getQueryParameter(KEY_LEVEL)) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                Toast.makeText(view.getContext(), message, length).show();
            }
            return true;
        }
        return false;
    }

    @Override
    public String getPath() {
        return "/widget/toast";
    }
}
