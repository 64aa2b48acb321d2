/*
 * Lets a page switch pull-to-refresh on its enclosing container, or end a running refresh. Only
 * the path decides whether the URL is claimed. The action takes effect only when the WebView's
 * direct parent is a RexxarWebView. Any other action value is ignored.
 */
package com.cyviro.traderunion.widget;

import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewParent;
import android.webkit.WebView;

import com.douban.rexxar.view.RexxarWebView;
import com.douban.rexxar.view.RexxarWidget;

/**
 * 页面控制下拉刷新的widget: /widget/pull_to_refresh?action=enable turns pull-to-refresh on,
 * action=complete ends the running refresh.
 */
public class PullToRefreshWidget implements RexxarWidget {

    static final String KEY_ACTION = "action";

    @Override
    public boolean handle(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (!TextUtils.equals(uri.getPath(), getPath())) {
            return false;
        }
        // A null view or any other parent type leaves the action undone, but the URL is still
        // claimed.
        ViewParent parent = view == null ? null : view.getParent();
        if (parent instanceof RexxarWebView) {
            RexxarWebView container = (RexxarWebView) parent;
            String action = uri.getQueryParameter(KEY_ACTION);
            if ("enable".equals(action)) {
                // Only enabling is supported here; no action value passes false.
                container.enableRefresh(true);
            } else if ("complete".equals(action)) {
                container.setRefreshing(false);
            }
        }
        // A matching path is always consumed, so the URL is not loaded as a page.
        return true;
    }

    @Override
    public String getPath() {
        return "/widget/pull_to_refresh";
    }
}
