/*
 * Renders a JSON array of message objects as list rows with an optional image, a title, content
 * and a date, and opens the item's url in WebViewActivity on tap. The title given to the
 * constructor or to setJa is kept in a field and read only when a row is clicked, so it becomes
 * the web page title for every item in the current list. setJa replaces the array and the title
 * together, then triggers a redraw. Images load asynchronously through the shared ImageLoader
 * instance, which must be initialised before the first row is drawn.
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

public class FragmentMessageAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater lif;
	private JSONArray ja;
	/**
	 * The empty default is overwritten by the constructor argument, which may itself be null.
	 */
	private String title="";
	public FragmentMessageAdapter(Context context,JSONArray ja,String title) {
		this.context=context;
		this.ja=ja;
		this.title=title;
		lif=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return ja.length();
	}

	public void setJa(JSONArray ja, String title) {
		this.ja = ja;
		this.title=title;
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
		View view=lif.inflate(R.layout.fragment_common_item, null);
		LinearLayout llBody=(LinearLayout)view.findViewById(R.id.fragment_message_item_llbody);
		ImageView iv=(ImageView)view.findViewById(R.id.fragmnet_message_item_iv);
		TextView tvTitle=(TextView)view.findViewById(R.id.fragment_message_item_tv_titile);
		TextView tvContent=(TextView)view.findViewById(R.id.fragment_message_item_tv_content);
		TextView tvDate=(TextView)view.findViewById(R.id.fragment_message_item_tv_date);
		// Hidden first so that a row whose object is null shows no image slot.
		iv.setVisibility(View.GONE);
		
		final JSONObject jo=(JSONObject)ja.opt(position);
		if(jo!=null){
			// The image slot appears only when img is non-empty; the else branch restates the
			// hidden state set above.
			if(!Tools.isEmptyString(jo.optString("img"))){
				iv.setVisibility(View.VISIBLE);
				// displayImage returns at once and fills the ImageView when the load completes.
				ImageLoader.getInstance().displayImage(jo.optString("img"), iv);
			}else{
				iv.setVisibility(View.GONE);
			}
			tvTitle.setText(jo.optString("title"));
			tvContent.setText(jo.optString("content"));
			tvDate.setText(jo.optString("date"));
			if(!Tools.isEmptyString(jo.optString("url"))){
				llBody.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent mIntent=new Intent(context,WebViewActivity.class);
						// The field is read at click time, so a setJa call made after this row was
						// drawn also changes the title sent for this row.
						mIntent.putExtra("title",title);
						mIntent.putExtra("url", jo.optString("url"));
						((Activity)context).startActivity(mIntent);
					}
				});
			}
		}
		return view;
	}

}
