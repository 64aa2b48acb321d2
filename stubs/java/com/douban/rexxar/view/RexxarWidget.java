package com.douban.rexxar.view;

import android.webkit.WebView;

/**
 * Stand-in of the web container (not served): a native piece a page calls by navigating to a URL
 * whose path is getPath(); handle returns true when it took the URL.
 */
public interface RexxarWidget {
    String getPath();

    boolean handle(WebView view, String url);
}
