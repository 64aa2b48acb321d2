package com.cyviro.traderunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyviro.traderunion.R;

/**
 * First step of binding a band: asks to switch on Bluetooth and wear the band; next goes to the
 * second step, AppBangDing2.
 */
public class AppBangDing1 extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bangding1);
        TextView tvTitle = (TextView) findViewById(R.id.common_title_tv);
        tvTitle.setText("绑定你的手环");
        LinearLayout llReturn = (LinearLayout) findViewById(R.id.common_title_ll_return);
        llReturn.setOnClickListener(this);
        findViewById(R.id.app_bangding1_btnnext).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.app_bangding1_btnnext) {
            startActivity(new Intent(this, AppBangDing2.class));
        }
        finish();
    }
}
