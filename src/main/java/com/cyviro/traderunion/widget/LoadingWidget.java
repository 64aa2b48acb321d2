/*
 * Claims URLs whose path is /widget/loading, returning true without showing anything, and returns
 * false for an empty URL or any other path.
 */
package com.cyviro.traderunion.widget;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.douban.rexxar.view.RexxarWidget;

/**
 * 显示加载提示的widget
 */
public class LoadingWidget implements RexxarWidget {

    final static String TAG = "LoadingWidget";
    static final String KEY_MESSAGE = "message";

    @Override
    public boolean handle(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // The query string is not part of uri.getPath(), so a message parameter does not change
        // the match.
        if (TextUtils.equals(uri.getPath(), getPath())) {

            // message 参数只做解码，结果不使用
            Uri.decode(uri.getQueryParameter(KEY_MESSAGE));
            return true;
        }
        return false;
    }

    @Override
    public String getPath() {
        return "/widget/loading";
    }
}
