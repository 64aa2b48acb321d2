package com.douban.rexxar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.douban.rexxar.network.RexxarContainerAPI;
import com.douban.rexxar.route.RouteManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the web container (not served): a WebView that opens app URIs through the routes,
 * lets its page call the added widgets and container APIs, calls the page's JavaScript functions,
 * and can be pulled down to refresh when enabled. Routed pages are assets of the app.
 */
public class RexxarWebView extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final WebView webView;
    private final List<RexxarWidget> widgets = new ArrayList<>();
    private final List<RexxarContainerAPI> apis = new ArrayList<>();
    private final int touchSlop;
    private boolean refreshEnabled;
    private boolean refreshing;
    private OnRefreshListener refreshListener;
    private float downY;

    public RexxarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWebViewClient(new RexxarWebViewClient());
    }

    public WebView getWebView() {
        return webView;
    }

    public void addRexxarWidget(RexxarWidget widget) {
        widgets.add(widget);
    }

    public void addContainerApi(RexxarContainerAPI api) {
        apis.add(api);
    }

    public void setWebViewClient(RexxarWebViewClient client) {
        client.widgets = widgets;
        client.apis = apis;
        webView.setWebViewClient(client);
    }

    /** Opens an app URI through its route, keeping its query; other URLs open as they are. */
    public void loadUri(String uri) {
        if (uri == null) {
            return;
        }
        String page = RouteManager.getInstance().findPage(uri);
        if (page != null) {
            int query = uri.indexOf('?');
            webView.loadUrl("file:///android_asset/" + page + (query >= 0 ? uri.substring(query) : ""));
        } else {
            webView.loadUrl(uri);
        }
    }

    /** Calls the page's function with one string argument. */
    public void callFunction(String function, String argument) {
        webView.loadUrl("javascript:" + function + "(" + JSONObject.quote(argument == null ? "" : argument) + ")");
    }

    public void enableRefresh(boolean enable) {
        refreshEnabled = enable;
        if (!enable) {
            refreshing = false;
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && refreshEnabled && !refreshing
                && webView.getScrollY() == 0 && event.getY() - downY > touchSlop) {
            refreshing = true;
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
        return false;
    }

    public void destroy() {
        removeView(webView);
        webView.destroy();
    }
}
