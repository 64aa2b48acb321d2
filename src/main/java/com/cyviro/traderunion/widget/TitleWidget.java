/*
 * Sets the hosting Activity's title from the decoded title query parameter when a URL with path
 * /widget/nav_title arrives.
 */
package com.cyviro.traderunion.widget;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.douban.rexxar.view.RexxarWidget;

/**
 * 修改activity title的widget
 */
public class TitleWidget implements RexxarWidget {

    static final String KEY_TITLE = "title";

    @Override
    public boolean handle(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (TextUtils.equals(uri.getPath(), getPath())) {
            String title = uri.getQueryParameter(KEY_TITLE);
            // A null view or a non-Activity context skips the title change, yet the URL is still
            // reported as handled by returning true.
            if (view != null && view.getContext() instanceof Activity) {
                ((Activity) view.getContext()).setTitle(Uri.decode(title));
            }
            return true;
        }
        return false;
    }

    @Override
    public String getPath() {
        return "/widget/nav_title";
    }
}
