package com.douban.rexxar.view;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.douban.rexxar.network.RexxarContainerAPI;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the web container (not served): hands each URL a page opens to the widgets added to
 * its RexxarWebView, and answers fetches of a container API's path with that API's JSON.
 */
public class RexxarWebViewClient extends WebViewClient {
    List<RexxarWidget> widgets = new ArrayList<>();
    List<RexxarContainerAPI> apis = new ArrayList<>();

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        for (RexxarWidget widget : widgets) {
            if (widget.handle(view, url)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Uri uri = Uri.parse(url);
        for (RexxarContainerAPI api : apis) {
            if (api.getPath().equals(uri.getPath())) {
                return new WebResourceResponse("application/json", "utf-8",
                        new ByteArrayInputStream(api.call(uri).getBytes(StandardCharsets.UTF_8)));
            }
        }
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return shouldInterceptRequest(view, request.getUrl().toString());
    }
}
