/*
 * Turns a JSONArray into list rows, one per element, inflating a new fragment_common_item view on
 * every getView call instead of reusing convertView. Each row shows the element's "title", "state"
 * and "date" strings. When "img" is non-empty, the shared ImageLoader loads that image; otherwise
 * the icon stays hidden. When "url" is non-empty, tapping the row starts WebViewActivity with that
 * url, so the constructor's Context must be an Activity. setJa swaps in a new array and refreshes
 * the list.
 */
package com.cyviro.traderunion.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyviro.traderunion.R;
import com.cyviro.traderunion.activity.WebViewActivity;
import com.cyviro.traderunion.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClubManagerAdapter extends BaseAdapter {

	private Context context;
	private JSONArray ja;// 数据
	private LayoutInflater lif;
	private String title;

	public ClubManagerAdapter(Context context, JSONArray ja, String title) {
		this.context = context;
		this.ja = ja;
		this.title = title;
		lif = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The array must be non-null, because its length is the row count.
		return ja.length();
	}

	@Override
	public Object getItem(int position) {
		return ja.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setJa(JSONArray ja, String title) {
		this.ja = ja;
		this.title = title;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating a new view with a null parent on every call means no listener or visibility
		// from an earlier row carries over.
		View view = lif.inflate(R.layout.fragment_common_item, null);

		LinearLayout llbody = (LinearLayout) view.findViewById(R.id.fragment_message_item_llbody);
		ImageView ivicon = (ImageView) view.findViewById(R.id.fragmnet_message_item_iv);
		TextView tvtitle = (TextView) view.findViewById(R.id.fragment_message_item_tv_titile);
		TextView tvcontext = (TextView) view.findViewById(R.id.fragment_message_item_tv_content);
		TextView tvdate = (TextView) view.findViewById(R.id.fragment_message_item_tv_date);

		ivicon.setVisibility(View.GONE);

		// Each element must be a JSONObject, because any other element type makes this cast throw.
		// An index with no element gives null and leaves the row's text empty.
		final JSONObject jo = (JSONObject) ja.opt(position);
		if (jo != null) {

			if (!Tools.isEmptyString(jo.optString("img"))) {
				ivicon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(jo.optString("img"), ivicon);
			} else {
				ivicon.setVisibility(View.GONE);
			}

			tvtitle.setText(jo.optString("title"));
			tvcontext.setText((jo.optString("state")));
			tvdate.setText(jo.optString("date"));

			if (!Tools.isEmptyString(jo.optString("url"))) {
				llbody.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent nIntent = new Intent(context, WebViewActivity.class);
						nIntent.putExtra("title", "俱乐部");
						nIntent.putExtra("url", jo.optString("url"));
						((Activity) context).startActivity(nIntent);
					}
				});
			}

		}

		return view;
	}
}
