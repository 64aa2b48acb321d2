package com.cyviro.traderunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyviro.traderunion.R;
import com.cyviro.traderunion.util.Constant;

/**
 * Shows a web page: extra "title" in the title bar and extra "url" in a WebView. Back goes back in
 * the page's history first. When the page was opened from a push notification
 * (Constant.is_back_to_home), leaving it starts the app again instead of ending it.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    protected WebView webView;
    protected TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        tvTitle = (TextView) findViewById(R.id.common_title_tv);
        tvTitle.setText(getIntent().getStringExtra("title"));
        LinearLayout llReturn = (LinearLayout) findViewById(R.id.common_title_ll_return);
        llReturn.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_title_ll_return) {
            leave();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            leave();
        }
    }

    private void leave() {
        if (Constant.is_back_to_home) {
            Constant.is_back_to_home = false;
            startActivity(new Intent(this, AppStart.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
