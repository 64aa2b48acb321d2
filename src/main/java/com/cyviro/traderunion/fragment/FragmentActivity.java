/*
 * Fragment that shows a list of items fetched from the server through HealthHomeRequest.
 * onActivityCreated stores the activity and calls initView, which finds views in the host
 * activity, attaches an adapter backed by an empty JSONArray and then calls getData. The response
 * state decides the outcome: "0" passes a non-empty body array to the adapter, "1" hides the list
 * and shows the server's reason, and any other value shows a toast.
 */
package com.cyviro.traderunion.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.adapter.FragmentMessageAdapter;
import com.cyviro.traderunion.net.HealthHomeRequest;
import com.cyviro.traderunion.view.FRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentActivity extends BaseFragment {
	private JSONArray jsonArray;
	private FRefreshListView listview;
	private FragmentMessageAdapter adapter;
	private Activity activity;
	private TextView tvTitle;
	private TextView tvTip;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_bodylist, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		 initView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Sets the title again each time the fragment resumes.
		if(tvTitle != null)
			tvTitle.setText("养生堂");
	}
	
	public void initView()
	{
		// Views are looked up in the host activity's whole layout, not only this fragment's
		// inflated view.
		listview = (FRefreshListView) activity.findViewById(R.id.fragment_activity_listview);
		tvTitle = (TextView) activity.findViewById(R.id.common_title_tv_noreturn_activity);
		tvTip = (TextView) activity.findViewById(R.id.fragment_bodylist_message_tv_tips);
		// The title and adapter are set up only when the tip view is found; getData runs either
		// way.
		if(tvTip != null){
		    tvTitle.setText("养生堂");
		    jsonArray = new JSONArray();
			adapter = new FragmentMessageAdapter(activity, jsonArray,"养生堂" );
			listview.setAdapter(adapter);
		}
		getData();
	}
	
	
	public void getData()
	{
		HealthHomeRequest request = new HealthHomeRequest(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jo) {
				Log.e("我是养生堂接口返回的json：",jo.toString());
				if (!"".equals(jo.optString("state")) && "0".equals(jo.optString("state")))
				{
					// An empty or missing body array leaves the list showing its previous
					// contents.
					jsonArray = jo.optJSONArray("body");
					if(jsonArray != null && jsonArray.length() > 0)
						adapter.setJa(jsonArray, "养生堂");
				}
				else if (!"".equals(jo.optString("state")) && "1".equals(jo.optString("state")))
				{
					// For state "1", the list is hidden and the tip view shows the server's
					// "reason" text.
					listview.setVisibility(View.GONE);
					tvTip.setVisibility(View.VISIBLE);
					tvTip.setText(jo.optString("reason"));
				}
				else
				{
					// Any other state, including a missing one, shows the same long toast.
					Toast.makeText(activity, "登录超时", Toast.LENGTH_LONG).show();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("我是养生堂接口返回的error：",error.toString() + error.getMessage());
			}
		},activity);
		// The request is tagged with the activity, so cancelling by tag needs that same activity
		// object.
		request.setTag(activity);
		mRequestQueue.add(request);
	}
	

}
