/*
 * Shows a screen titled "民主管理" holding a pull-to-refresh list whose adapter starts with an empty
 * JSON array. The back area in the title bar closes the screen.
 */
package com.cyviro.traderunion.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyviro.traderunion.R;
import com.cyviro.traderunion.adapter.FragmentMessageAdapter;
import com.cyviro.traderunion.view.FRefreshListView;

import org.json.JSONArray;

public class VipDetailsActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvTitle;
	private LinearLayout llReturn;
	private FRefreshListView listview;
	private FragmentMessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_vip_details);
		initView();
	}

	/**
	 * 初始化布局
	 */
	public void initView() {
		tvTitle = (TextView) findViewById(R.id.common_title_tv);
		llReturn = (LinearLayout) findViewById(R.id.common_title_ll_return);
		llReturn.setOnClickListener(this);
		tvTitle.setText("民主管理");

		listview = (FRefreshListView) findViewById(R.id.fragment_vip_details_listview);
		// The list starts empty, and nothing in this class adds items to it.
		adapter = new FragmentMessageAdapter(this, new JSONArray(), "");
		listview.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_ll_return:
			finish();
			break;

		default:
			break;
		}

	}

}
