/*
 * Renders a ranking of users in which each row shows an avatar, a rank, a nickname, a step total
 * and a count, alongside a checkbox. The row data come from ja and earlier selections come from
 * jaLikes, and setJa replaces both together. A row's box starts checked when any jaLikes entry has
 * a kick_user_id equal to the row's account_id. Later toggles, from the box or from its
 * surrounding layout, go to the OnMyCheckedChange callback with that account_id, the count view
 * and the position.
 */
package com.cyviro.traderunion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyviro.traderunion.R;
import com.cyviro.traderunion.itf.OnMyCheckedChange;
import com.cyviro.traderunion.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaihangBumenOutputAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	private JSONArray ja;
	private JSONArray jaLikes;
	private OnMyCheckedChange mcc;

	public PaihangBumenOutputAdapter(Context context, JSONArray ja,
			JSONArray jaLikes, OnMyCheckedChange mcc) {
		this.context = context;
		this.ja = ja;
		this.jaLikes = jaLikes;
		this.mcc = mcc;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return ja.length();
	}

	public void setJa(JSONArray ja, JSONArray jaLikes) {
		this.ja = ja;
		this.jaLikes = jaLikes;
		notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflated fresh on each call, so the box starts unchecked and without a listener before
		// this row's state is applied.
		View rowView = layoutInflater.inflate(
				R.layout.fragment_paihang_bumen_output_listitem, null);
		RelativeLayout linearLayout = (RelativeLayout) rowView
				.findViewById(R.id.fragment_kudong_paihang_geren_item_rlcheck_1);
		TextView tv1 = (TextView) rowView
				.findViewById(R.id.fragment_bumen_output_item_tvrank);
		TextView tv2 = (TextView) rowView
				.findViewById(R.id.fragment_bumen_output_item_tv1);
		TextView tv3 = (TextView) rowView
				.findViewById(R.id.fragment_bumen_output_item_tv2);

		ImageView iv = (ImageView) rowView
				.findViewById(R.id.fragment_bumen_output_item_iv);
		final TextView tvNum = (TextView) rowView
				.findViewById(R.id.fragment_bumen_output_item_tvnum);
		final CheckBox checkBox = (CheckBox) rowView
				.findViewById(R.id.fragment_kudong_paihang_geren_item_rbzan_1);

		checkBox.setChecked(false);
		// A tap anywhere in this layout flips the box, which fires the same change listener as a
		// direct tap.
		linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkBox.isChecked()) {
					checkBox.setChecked(false);
				} else {
					checkBox.setChecked(true);
				}

			}
		});

		final JSONObject item = (JSONObject) ja.opt(position);
		if (item != null) {
			// A missing or empty avatar_url falls back to a bundled placeholder image instead of a
			// network load.
			if (!Tools.isEmptyString(item.optString("avatar_url"))) {
				ImageLoader.getInstance().displayImage(
						item.optString("avatar_url"), iv);
			} else {
				iv.setImageResource(R.mipmap.fragmentaccount_leftimg1);
			}
			tv1.setText(item.optString("rank"));
			tv2.setText(item.optString("nickname"));
			tv3.setText(item.optString("sum_steps"));
			tvNum.setText(item.optString("kick_cnt"));
			// Rank sizing: 4 characters gives 16, 5 gives 12, and any other length gives 20.
			if (tv1.getText().toString().length() == 4) {
				tv1.setTextSize(16);
			} else if (tv1.getText().toString().length() == 5) {
				tv1.setTextSize(12);
			} else {
				tv1.setTextSize(20);
			}
			// Step total sizing: "123456" (6 characters) gives 22, 7 characters gives 19, 8 gives
			// 16, and anything else gives 24.
			if (tv3.getText().toString().length() == 6) {
				tv3.setTextSize(22);
			} else if (tv3.getText().toString().length() == 7) {
				tv3.setTextSize(19);
			} else if (tv3.getText().toString().length() == 8) {
				tv3.setTextSize(16);
			} else {
				tv3.setTextSize(24);
			}
			// Count sizing: 8 characters gives 8, 6 or 7 give 10, 5 gives 12, and any other length
			// gives 14.
			if (tvNum.getText().toString().length() == 7) {
				tvNum.setTextSize(10);
			} else if (tvNum.getText().toString().length() == 8) {
				tvNum.setTextSize(8);
			} else if (tvNum.getText().toString().length() == 6) {
				tvNum.setTextSize(10);
			} else if (tvNum.getText().toString().length() == 5) {
				tvNum.setTextSize(12);
			} else {
				tvNum.setTextSize(14);
			}
		}
		if (jaLikes != null && jaLikes.length() > 0) {
			for (int i = 0; i < jaLikes.length(); i++) {
				JSONObject object = (JSONObject) jaLikes.opt(i);
				// optInt with a default of 0 means a missing id on either side is read as 0 before
				// the comparison, and one matching entry is enough to check the box.
				int branch_id = item.optInt("account_id", 0);
				int likeUserId = object.optInt("kick_user_id", 0);
				if (branch_id == likeUserId) {
					checkBox.setChecked(true);
				}
			}
		}

		// The listener is attached last, so setting the initial checked state above does not call
		// doMyCheckedChange.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				mcc.doMyCheckedChange(isChecked, item.optString("account_id"), tvNum,
						position);
			}

		});

		return rowView;
	}

}
