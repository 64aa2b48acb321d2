/*
 * Turns a JSON array of objects into list rows that show an optional image, a title, the object's
 * state text and its date prefixed by a fixed label. Its item layout uses the same view ids as the
 * message row layout, so the lookups mirror the message adapter's. setJa replaces the array and
 * redraws. Every tap opens WebViewActivity with a fixed title and the item's url, and needs the
 * context to be an Activity.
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

public class FragmentTradeAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater lif;
	private JSONArray ja;
	public FragmentTradeAdapter(Context context,JSONArray ja) {
		this.context=context;
		this.ja=ja;
		lif=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return ja.length();
	}

	public void setJa(JSONArray ja,String title) {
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
		View view=lif.inflate(R.layout.index_trade_list_item, null);
		LinearLayout llBody=(LinearLayout)view.findViewById(R.id.fragment_message_item_llbody);
		ImageView iv=(ImageView)view.findViewById(R.id.fragmnet_message_item_iv);
		TextView tvTitle=(TextView)view.findViewById(R.id.fragment_message_item_tv_titile);
		TextView tvContent=(TextView)view.findViewById(R.id.fragment_message_item_tv_content);
		TextView tvDate=(TextView)view.findViewById(R.id.fragment_message_item_tv_date);
		// Hidden by default so that rows with a null object or no img show no image.
		iv.setVisibility(View.GONE);
		
		final JSONObject jo=(JSONObject)ja.opt(position);
		if(jo!=null){
			if(!Tools.isEmptyString(jo.optString("img"))){
				iv.setVisibility(View.VISIBLE);
				// The image loads asynchronously through the shared ImageLoader, which must
				// already be initialised.
				ImageLoader.getInstance().displayImage(jo.optString("img"), iv);
			}else{
				iv.setVisibility(View.GONE);
			}
			tvTitle.setText(jo.optString("title"));
			// The content slot shows the state field, not content.
			tvContent.setText(jo.optString("state"));
			// The label is prepended unconditionally, so a missing date still shows the label
			// followed by an empty string.
			tvDate.setText("起止日期:"+jo.optString("date"));
			// Rows with an empty or missing url get no click handler.
			if(!Tools.isEmptyString(jo.optString("url"))){
				llBody.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent mIntent=new Intent(context,WebViewActivity.class);
						mIntent.putExtra("title","家园宣传板");
						mIntent.putExtra("url", jo.optString("url"));
						((Activity)context).startActivity(mIntent);
					}
				});
			}
		}
		return view;
	}

}
