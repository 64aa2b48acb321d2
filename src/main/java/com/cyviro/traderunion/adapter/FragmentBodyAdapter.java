/*
 * Feeds a list view from a JSON array of objects, showing each object's content and date strings
 * in a freshly inflated row. setJa swaps the backing array and asks the list to redraw, so
 * getCount and getView read the current array. A row whose object has a non-empty url becomes
 * tappable and opens WebViewActivity with that url and a fixed title; the context must be an
 * Activity for the cast in the click handler to succeed.
 */
package com.cyviro.traderunion.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyviro.traderunion.R;
import com.cyviro.traderunion.activity.WebViewActivity;
import com.cyviro.traderunion.util.Tools;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentBodyAdapter extends BaseAdapter{
	private JSONArray ja;
	private Context context;
	private LayoutInflater lif;
	public FragmentBodyAdapter(Context context,JSONArray ja) {
		this.context=context;
		this.ja=ja;
		lif=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return ja.length();
	}
	/**
	 * notifyDataSetChanged makes the list re-query getCount and getView; without it the list keeps
	 * showing the old row count and contents.
	 */
	public void setJa(JSONArray ja) {
		this.ja = ja;
		this.notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return ja.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=lif.inflate(R.layout.fragment_body_listitem, null);
		TextView tvContent=(TextView)view.findViewById(R.id.fragment_body_list_item_tv_content);
		TextView tvDate=(TextView)view.findViewById(R.id.fragment_body_list_item_tv_date);
		LinearLayout llBody=(LinearLayout)view.findViewById(R.id.fragment_body_list_item_llbody);
		// opt returns null for an index past the end, and the cast throws ClassCastException if
		// the element is not a JSONObject; a null object leaves the row with its layout defaults
		// and no click handler.
		final JSONObject jo=(JSONObject) ja.opt(position);
		if(jo!=null){
			tvContent.setText(jo.optString("content"));
			tvDate.setText(jo.optString("date"));
			
			// optString yields an empty string for a missing key, so rows without a url get no
			// listener and ignore taps.
			if(!Tools.isEmptyString(jo.optString("url"))){
				llBody.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent mIntent=new Intent(context,WebViewActivity.class);
						mIntent.putExtra("title", "养生堂");
						mIntent.putExtra("url", jo.optString("url"));
						((Activity)context).startActivity(mIntent);
					}
				});
			}
		}
		return view;
	}

}
