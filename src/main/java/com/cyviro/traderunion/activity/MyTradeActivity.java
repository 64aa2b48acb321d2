/*
 * Lists the user's activities. init binds an empty JSONArray to MyTradeAdapter and then calls
 * getData1 to request the list. A state of "0" with a non-empty body hands the array to the
 * adapter. State "1" hides the list and shows the server's "reason" text in the tip view. Any
 * other state shows a timeout toast, and network errors are only logged.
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
import com.cyviro.traderunion.adapter.MyTradeAdapter;
import com.cyviro.traderunion.net.MyActivityRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTradeActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout llReturn;
	private TextView tvTitle,tvTip;
	private ListView listview;
	private MyTradeAdapter adapter;
	private JSONArray ja;
	private int index=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_trade);
		init();
	}
	
	public void init(){
		llReturn=(LinearLayout) findViewById(R.id.common_title_ll_return);
		llReturn.setOnClickListener(this);
		tvTitle=(TextView) findViewById(R.id.common_title_tv);
		tvTitle.setText("我的活动");
		index=getIntent().getIntExtra("index", 1);
		tvTip=(TextView) findViewById(R.id.mytrade_tvtips);
		listview=(ListView) findViewById(R.id.fragment_message_listview);
		// Starting with an empty array gives the adapter valid data before the response arrives,
		// so the list stays blank until setJa is called.
		ja=new JSONArray();
		adapter=new MyTradeAdapter(this, ja);
		listview.setAdapter(adapter);
		getData1();
	}
	
	public void getData1(){
		MyActivityRequest enterprise = new MyActivityRequest(
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("我是我的活动接口返回的json：", response.toString());

						if (!"".equals(response.optString("state"))
								&& "0".equals(response.optString("state"))) {

							// ja may become null here. The adapter is updated only for a non-empty
							// array, so an empty body leaves the list as it was.
							ja=response.optJSONArray("body");
							
							if (ja!=null && ja.length()>0) {
								adapter.setJa(ja,"我的活动");
							}
						} else if (!"".equals(response.optString("state"))
								&& "1".equals(response.optString("state"))) {
							listview.setVisibility(View.GONE);
							tvTip.setVisibility(View.VISIBLE);
							tvTip.setText(response.optString("reason"));
						} else {
							Toast.makeText(MyTradeActivity.this, "登录超时",
									Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("我是我的活动接口返回的error：",
								error.toString() + error.getMessage());

					}
				}, this);

		// Tagging with this activity lets the queue cancel this request together with the
		// activity's others.
		enterprise.setTag(this);
		mRequestQueue.add(enterprise);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_ll_return:
			finish();
			break;
		}
	}
}
