/*
 * Second step of binding a band. Its next button opens BleListActivity, while the title-bar return
 * button and the hardware Back key both reopen AppBangDing1. Each path finishes this activity so
 * it does not stay in the back stack.
 */
package com.cyviro.traderunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyviro.traderunion.R;

/**
 * 介绍连接手环
 */
public class AppBangDing2 extends BaseActivity implements View.OnClickListener {
	private LinearLayout llReturn;
	private TextView tvTitle;
	private Button btnNext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_bangding2);
		initView();
	}

	public void initView() {
		tvTitle = (TextView) findViewById(R.id.common_title_tv);
		tvTitle.setText("绑定你的手环");

		llReturn = (LinearLayout) findViewById(R.id.common_title_ll_return);
		llReturn.setOnClickListener(this);

		btnNext = (Button) findViewById(R.id.app_bangding1_btnnext);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_ll_return:
			// Return starts AppBangDing1 as a new launch and finishes this screen, instead of
			// popping the stack.
			startActivity(new Intent(this, AppBangDing1.class));
			finish();
			break;
		case R.id.app_bangding1_btnnext:
			startActivity(new Intent(this, BleListActivity.class));
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits the action to the first key-down of a press, so holding Back
		// launches AppBangDing1 only once.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			startActivity(new Intent(this, AppBangDing1.class));
			finish();
		}
		return false;
	}

}
