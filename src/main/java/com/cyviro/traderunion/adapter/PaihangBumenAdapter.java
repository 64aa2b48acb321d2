/*
 * Renders a department ranking in which each row shows a rank, a name, average steps and a like
 * count, plus a like checkbox. The row data come from ja and the already-liked departments come
 * from jaLikes, and setJa replaces both together. A row's box starts checked when any jaLikes
 * entry has a like_branch_id equal to the row's branch_id. Each later toggle, from the box or from
 * a tap on its surrounding layout, goes to the OnMyCheckedChange callback with the branch id, the
 * count view and the row position.
 */
package com.cyviro.traderunion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyviro.traderunion.R;
import com.cyviro.traderunion.itf.OnMyCheckedChange;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaihangBumenAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	private JSONArray ja;
	private JSONArray jaLikes;
	/**
	 * Receives each checkbox change together with the row's count TextView and its position.
	 */
	private OnMyCheckedChange mcc;

	public PaihangBumenAdapter(Context context, JSONArray ja,
			JSONArray jaLikes, OnMyCheckedChange mcc) {
		this.context = context;
		this.ja = ja;
		this.jaLikes = jaLikes;
		this.mcc = mcc;
		layoutInflater = LayoutInflater.from(context);
	}
	public void setJa(JSONArray ja, JSONArray jaLikes) {
		this.ja = ja;
		this.jaLikes = jaLikes;
		notifyDataSetChanged();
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call, so each row starts with no listeners and its
		// checked state is set only by the steps below.
		View rowView = layoutInflater.inflate(
				R.layout.fragment_paihang_bumen_listitem, null);
		RelativeLayout linearLayout = (RelativeLayout) rowView
				.findViewById(R.id.fragment_kudong_paihang_geren_item_rlcheck);

		TextView tv1 = (TextView) rowView
				.findViewById(R.id.fragment_bumen_item_tv1);
		TextView tv2 = (TextView) rowView
				.findViewById(R.id.fragment_bumen_item_tv2);
		TextView tv3 = (TextView) rowView
				.findViewById(R.id.fragment_bumen_item_tv3);
		final TextView tvNum = (TextView) rowView
				.findViewById(R.id.fragment_kudong_paihang_geren_item_tvzannum);
		final CheckBox checkBox = (CheckBox) rowView
				.findViewById(R.id.fragment_kudong_paihang_geren_item_rbzan);

		checkBox.setChecked(false);
		// Tapping the wider layout flips the checkbox, and that change then goes through the same
		// change listener as a direct tap.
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
			tv1.setText(item.optString("rank"));

			tv2.setText(item.optString("name"));
			tv3.setText(item.optString("avg_sum_step"));
			tvNum.setText(item.optString("like_cnt"));
			// Longer ranks get a smaller font: "1234" is set to 16, "12345" to 12, and any other
			// length to 20.
			if (tv1.getText().toString().length() == 4) {
				tv1.setTextSize(16);
			} else if (tv1.getText().toString().length() == 5) {
				tv1.setTextSize(12);
			} else {
				tv1.setTextSize(20);
			}
			// Step text sizing depends on length: 6 characters gives 22, 7 gives 19 (for example
			// "1234567"), 8 gives 16, and any other length gives 24.
			if (tv3.getText().toString().length() == 6) {
				tv3.setTextSize(22);
			} else if (tv3.getText().toString().length() == 7) {
				tv3.setTextSize(19);
			} else if (tv3.getText().toString().length() == 8) {
				tv3.setTextSize(16);
			} else {
				tv3.setTextSize(24);
			}
			// Like count sizing: 5 characters gives 12, 6 or 7 give 10, 8 gives 8, and any other
			// length gives 14.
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
				int branch_id = item.optInt("branch_id", 0);
				int likeUserId = object.optInt("like_branch_id", 0);
				if (branch_id == likeUserId) {
					checkBox.setChecked(true);
				}
			}
		}
		// The listener is attached only after the initial checked state is set, so that setup does
		// not call doMyCheckedChange and only later toggles reach the callback.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				mcc.doMyCheckedChange(isChecked, item.optString("branch_id"), tvNum,
						position);
			}

		});

		return rowView;
	}

}
