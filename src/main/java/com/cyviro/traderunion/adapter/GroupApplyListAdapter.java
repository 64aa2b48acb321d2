/*
 * Lists people from a JSON array, each row with an avatar, a name and a confirm button, recycling
 * rows through a ViewHolder kept as the view tag. The button reports the row's position and the
 * object's id string to the OnMyApplyBtnCheckedListener given at construction, which does the
 * actual handling. setJa swaps in a new array and redraws, so the owner can supply an updated
 * array after handling a tap.
 */
package com.cyviro.traderunion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyviro.traderunion.R;
import com.cyviro.traderunion.itf.OnMyApplyBtnCheckedListener;
import com.cyviro.traderunion.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupApplyListAdapter extends BaseAdapter {
	private JSONArray ja;
	private Context context;
	private LayoutInflater lif;
	/**
	 * Receives every button tap; it must be non-null by the time any button is pressed.
	 */
	private OnMyApplyBtnCheckedListener mcc;
	public GroupApplyListAdapter(Context context, JSONArray ja,OnMyApplyBtnCheckedListener mcc) {
		this.context = context;
		this.ja = ja;
		lif = LayoutInflater.from(context);
		this.mcc=mcc;
	}

	@Override
	public int getCount() {
		return ja.length();
	}

	@Override
	public Object getItem(int position) {
		return ja.opt(position);
	}

	public void setJa(JSONArray ja) {
		this.ja = ja;
		this.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and view lookups happen only for new rows; recycled rows reuse the cached
		// holder.
		if (convertView == null) {
			convertView = lif.inflate(R.layout.group_apply_list_item, null);
			holder = new ViewHolder();

			holder.llBody = (LinearLayout) convertView
					.findViewById(R.id.dis_frienditem);
			holder.ivphoto = (ImageView) convertView
					.findViewById(R.id.fragment_geren_item_img);
			holder.tvname = (TextView) convertView
					.findViewById(R.id.dis_friendname);
			holder.btnSure=(Button)convertView.findViewById(R.id.group_apply_list_item_btnsure);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final JSONObject jo = ja.optJSONObject(position);
		if (jo != null) {
			if (!Tools.isEmptyString(jo.optString("ava"))) {
				ImageLoader.getInstance().displayImage(jo.optString("ava"), holder.ivphoto);
			} else {
				// Resetting to the placeholder keeps a recycled row from showing the previous
				// person's avatar.
				holder.ivphoto.setImageResource(R.mipmap.fragmentaccount_leftimg1);
			}
			holder.tvname.setText(jo.optString("name"));
			// A new listener replaces the old one on each bind, so a recycled button reports the
			// item it now shows; for example, a row reused from position 2 for position 7 reports
			// 7.
			holder.btnSure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The id comes from optString, so a missing id is passed as an empty string.
					mcc.applyUserToGroup(position,jo.optString("id"));
				}
			});
		}
		return convertView;
	}

	class MyOnClick implements View.OnClickListener {
		private int position;

		public MyOnClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
		}
	}

	class ViewHolder {
		public ImageView ivphoto;
		public TextView tvname;
		public LinearLayout llBody;
		public Button btnSure;
	}

}
