/*
 * Shows a fixed list of three image rows with no backing data, choosing a drawable by position.
 * Every row opens CreditActivity with the same navigation color, title color and url extras when
 * tapped. The context must be an Activity for the cast in the click handler to succeed.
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

import com.cyviro.traderunion.R;
import com.cyviro.traderunion.activity.CreditActivity;

public class FragmentVipAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater lif;
	public FragmentVipAdapter(Context context) {
		this.context=context;
		lif=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// Fixed at three to match the three drawables chosen in getView.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		// There is no item data; getItem returns null and every id is 0, so callers can only tell
		// rows apart by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v=lif.inflate(R.layout.fragment_vip_item, null);
		ImageView iv=(ImageView)v.findViewById(R.id.fragment_vip_item_iv);
		if(position==0){
			iv.setImageResource(R.mipmap.fragment_vip_tempimg1);
		}else if(position==1){
			iv.setImageResource(R.mipmap.fragment_vip_tempimg2);
		}else{
			iv.setImageResource(R.mipmap.fragment_vip_tempimg3);
		}
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context,
						CreditActivity.class);
				// Colors are passed as hex color strings in the intent extras.
				intent.putExtra("navColor", "#b6292d");
				intent.putExtra("titleColor", "#ffffff");
				//testurl
				intent.putExtra(
						"url",
						"http://www.duiba.com.cn/test/demoRedirectSAdfjosfdjdsa");

				((Activity) context)
						.startActivity(intent);
			}
		});
		return v;
	}

}
