/*
 * Fetches a list with UnionManageListRequest and shows it through ClubManagerAdapter, with a back
 * button in the title bar. init builds the views around an empty JSONArray and starts the request
 * at once. The response then fills the adapter, shows the server's reason text in place of the
 * list, or shows a toast.
 */
package com.cyviro.traderunion.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.adapter.ClubManagerAdapter;
import com.cyviro.traderunion.net.UnionManageListRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClubManagerActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout llReturn;
	private TextView tvTitle, tvTip;
	private ListView listview;
	private JSONArray ja;
	private ClubManagerAdapter adapter;
	private int index = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_manager_layout);
		
		init();
	}
	
	public void init(){
		tvTip = (TextView) findViewById(R.id.club_manager_tv_tip);
		tvTitle = (TextView) findViewById(R.id.common_title_tv);
		tvTitle.setText("家园驿站");

		llReturn = (LinearLayout) findViewById(R.id.common_title_ll_return);
		llReturn.setOnClickListener(this);
		
		// Reads "index" from the launching intent, defaulting to 1 when the extra is missing.
		index = getIntent().getIntExtra("index",1);
		listview = (ListView) findViewById(R.id.fragment_message_listview);
		
		// The adapter starts with an empty array so the list has valid data before the response
		// arrives.
		ja = new JSONArray();
		adapter = new ClubManagerAdapter(this, ja, "");
		listview.setAdapter(adapter);
		
		getData1();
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
	
	public void getData1(){
		UnionManageListRequest unionManageListRequest = new UnionManageListRequest(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.e("我是公会活动接口返回的json：", response.toString());

				// State "0" shows the list and hands the body array to the adapter only when it is
				// non-empty, so an empty body leaves the existing rows. State "1" replaces the
				// list with the server's reason. Any other value, including a missing state, shows
				// the login-timeout toast.
				if (!"".equals(response.optString("state")) && "0".equals(response.optString("state"))) {

					listview.setVisibility(View.VISIBLE);
					tvTip.setVisibility(View.GONE);
					ja = response.optJSONArray("body");
					if (ja != null && ja.length() > 0) {
						adapter.setJa(ja,"家园驿站");
					}

				} else if (!"".equals(response.optString("state")) && "1".equals(response.optString("state"))) {
					listview.setVisibility(View.GONE);
					tvTip.setVisibility(View.VISIBLE);
					tvTip.setText(response.optString("reason"));

				} else {
					Toast.makeText(ClubManagerActivity.this, "登录超时", Toast.LENGTH_LONG).show();
				}

			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("我是公会活动接口返回的error：", error.toString() + error.getMessage());
			}
		}, this);
		// Tagging the request with this activity lets the queue find it by tag.
		unionManageListRequest.setTag(this);
		mRequestQueue.add(unionManageListRequest);
	}
}
