/*
 * Renders the personal step ranking, one freshly inflated row per entry, with an avatar, a rank, a
 * nickname, a step total and a like count, plus a like checkbox. The row at position 0 is styled
 * apart, and its checkbox, click area and right-hand block are disabled or hidden. A box starts
 * checked when the row's account_id matches a like_user_id in jaLikes. Later toggles go to the
 * OnMyCheckedChange callback with the account id, the count view and the row position. setJa
 * replaces ja and jaLikes together and redraws the list.
 */
package com.cyviro.traderunion.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyviro.traderunion.R;
import com.cyviro.traderunion.itf.OnMyCheckedChange;
import com.cyviro.traderunion.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaihangGerenAdapter extends BaseAdapter {

	private Animation animation;
	private LayoutInflater layoutInflater;
	private Context context;
	private JSONArray ja;
	private JSONArray jaLikes;
	private OnMyCheckedChange mcc;

	public PaihangGerenAdapter(Context context, JSONArray ja,
			JSONArray jaLikes, OnMyCheckedChange mcc) {
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.ja = ja; 
		this.jaLikes = jaLikes;
		this.mcc = mcc;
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

		// Logs the array size when getView starts and again just before it returns, tracing each
		// call.
		Log.e("=============:", "我是geitview:" + ja.length());

		View rowView = layoutInflater.inflate(
				R.layout.fragment_kudong_paihang_geren_item, null);

		LinearLayout ll =(LinearLayout)rowView.findViewById(R.id.fragment_geren_item_ll);
		RelativeLayout linearLayout = (RelativeLayout) rowView
				.findViewById(R.id.fragment_kudong_paihang_geren_item_rlcheck);
		TextView tv1 = (TextView) rowView
				.findViewById(R.id.fragment_geren_item_tv1);
		TextView tv2 = (TextView) rowView
				.findViewById(R.id.fragment_geren_item_tv2);
		TextView tv3 = (TextView) rowView
				.findViewById(R.id.fragment_geren_item_tv3);
		final TextView tvNum = (TextView) rowView
				.findViewById(R.id.fragment_kudong_paihang_geren_item_tvzannum);
		ImageView iv = (ImageView) rowView
				.findViewById(R.id.fragment_geren_item_img);
		RelativeLayout rl = (RelativeLayout) rowView
				.findViewById(R.id.fragment_kudong_paihang_geren_item_rlright);

		final CheckBox checkBox = (CheckBox) rowView
				.findViewById(R.id.fragment_kudong_paihang_geren_item_rbzan);

		// the first row is the current user's own entry and cannot be liked
		if (position == 0) {

			// A distinct background marks this row, the right-hand block is removed from layout,
			// and both the checkbox and its click area are disabled.
			ll.setBackgroundColor(Color.parseColor("#FFDFDEDA"));
			checkBox.setEnabled(false);
			rl.setVisibility(View.GONE);
			linearLayout.setEnabled(false);
		} else {

			// Every other row gets the opposite settings explicitly, so neither branch depends on
			// the inflated layout's defaults.
			ll.setBackgroundColor(Color.parseColor("#ffffff"));
			checkBox.setEnabled(true);
			rl.setVisibility(View.VISIBLE);
			linearLayout.setEnabled(true);
		}

		// Reset before likes are applied, so only a matching jaLikes entry sets the box back to
		// checked.
		checkBox.setChecked(false);
		// Tapping the wider layout flips the checkbox; this has no effect on the first row because
		// that layout is disabled there.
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

		// optJSONObject returns null instead of throwing when the element is missing or is not an
		// object, and the null check then skips filling the row.
		final JSONObject item = ja.optJSONObject(position);
		if (item != null) {

			tv1.setText(item.optString("rank"));
			tv2.setText(item.optString("nickname"));
			tv3.setText(item.optString("sum_steps"));
			if (!Tools.isEmptyString(item.optString("avatar_url"))) {
				ImageLoader.getInstance().displayImage(
						item.optString("avatar_url"), iv);
			} else {
				iv.setImageResource(R.mipmap.fragmentaccount_leftimg1);
			}
			// A missing or empty like_cnt is shown as "0", so the count view is never blank.
			if (Tools.isEmptyString(item.optString("like_cnt"))) {
				tvNum.setText("0");
			} else {
				tvNum.setText(item.optString("like_cnt"));
			}
			// Rank sizing: "1234" gives 16, "12345" gives 12, and any other length gives 20.
			if (tv1.getText().toString().length() == 4) {
				tv1.setTextSize(16);
			} else if (tv1.getText().toString().length() == 5) {
				tv1.setTextSize(12);
			} else {
				tv1.setTextSize(20);
			}
			// Step sizing: 6 characters gives 22, 7 gives 19, 8 gives 16 (for example "12345678"),
			// and anything else gives 24.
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
				// Each jaLikes entry's like_user_id is compared with this row's account_id, and
				// one match is enough to check the box.
				int accountId = item.optInt("account_id", 0);
				int likeUserId = object.optInt("like_user_id", 0);
				if (accountId == likeUserId) {
					checkBox.setChecked(true);
				}
			}
		}
		// Attached after the checked state is set, so only user toggles reach doMyCheckedChange.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				mcc.doMyCheckedChange(isChecked, item.optString("account_id"),
						tvNum, position);
			}

		});

		Log.e("=============:", "我是getview  返回的之前:" + ja.length());
		return rowView;
	}
}
