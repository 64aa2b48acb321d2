package com.cyviro.traderunion.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

/**
 * The points mall page: a WebViewActivity for extra "url" whose title bar takes the colours of
 * extras "navColor" (background) and "titleColor" (text), such as "#b6292d".
 */
public class CreditActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            tvTitle.setText("积分商城");
        }
        String navColor = getIntent().getStringExtra("navColor");
        String titleColor = getIntent().getStringExtra("titleColor");
        if (!TextUtils.isEmpty(navColor)) {
            ((View) tvTitle.getParent()).setBackgroundColor(Color.parseColor(navColor));
        }
        if (!TextUtils.isEmpty(titleColor)) {
            tvTitle.setTextColor(Color.parseColor(titleColor));
        }
    }
}
