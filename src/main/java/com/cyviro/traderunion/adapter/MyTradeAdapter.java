/*
 * Shows a JSONArray of activity records as a list, one freshly inflated row per entry with an
 * optional image, a title, a state line and a date range. The owner passes the array in at
 * construction and can replace it later through setJa, which asks the list to redraw. When an
 * entry has a non-empty url, its row becomes clickable and opens WebViewActivity on that url.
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

public class MyTradeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Backing data; getCount, getItem and getView all read it by index, and getView expects each
	 * element to be a JSONObject.
	 */
	private JSONArray ja;

	public MyTradeAdapter(Context context, JSONArray ja) {
		this.context = context;
		this.ja = ja;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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

	/**
	 * Replaces the backing array and calls notifyDataSetChanged, so the list asks getCount and
	 * getView again for every visible row.
	 */
	public void setJa(JSONArray ja, String number) {
		this.ja = ja;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = layoutInflater.inflate(R.layout.my_trade_list_item,
				null);
		LinearLayout linearLayout = (LinearLayout) rowView
				.findViewById(R.id.fragment_message_item_llbody);

		ImageView iv = (ImageView) rowView
				.findViewById(R.id.fragmnet_message_item_iv);
		TextView tv1 = (TextView) rowView
				.findViewById(R.id.fragment_message_item_tv_titile);

		TextView tv2 = (TextView) rowView
				.findViewById(R.id.fragment_message_item_tv_content);
		TextView tv3 = (TextView) rowView
				.findViewById(R.id.fragment_message_item_tv_date);
		// The image starts hidden, so a row without an img value reserves no space for it.
		iv.setVisibility(View.GONE);

		final JSONObject item = (JSONObject) ja.opt(position);
		if (item != null) {
			// optString returns an empty string for a missing key, so a missing or empty img keeps
			// the image hidden; otherwise ImageLoader loads that url into the view.
			if (!Tools.isEmptyString(item.optString("img"))) {
				iv.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(item.optString("img"),
						iv);
			} else {
				iv.setVisibility(View.GONE);
			}
			tv1.setText(item.optString("title"));
			tv2.setText(item.optString("state"));
			// The date value is shown after a fixed label prefix.
			tv3.setText("起止日期:" + item.optString("date"));
			if (!Tools.isEmptyString(item.optString("url"))) {
				linearLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The cast requires the adapter's context to be an Activity. The page
						// title is fixed, and the url is read from the row's captured entry at
						// click time.
						Intent intent = new Intent(context,
								WebViewActivity.class);
						intent.putExtra("title", "我的活动");
						intent.putExtra("url", item.optString("url"));
						((Activity) context).startActivity(intent);
					}
				});
			}

		}
		return rowView;
	}

}
