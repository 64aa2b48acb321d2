/*
 * Lists daily sleep records from a JSONArray, and the global Constant.curWatchType decides which
 * row layout is used and which fields are shown. A value of 1 uses a layout with separate
 * light-sleep and deep-sleep columns, while any other value uses a second layout that shows only
 * light sleep and the score. Rows are recycled through convertView, with a ViewHolder stored in
 * the view's tag, and setJa swaps in new data and redraws.
 */
package com.cyviro.traderunion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyviro.traderunion.R;
import com.cyviro.traderunion.util.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

public class SleepListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private JSONArray ja;
	private Context context;

	public SleepListAdapter(Context context, JSONArray ja) {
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

	public void setJa(JSONArray ja) {
		this.ja = ja;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView;
		// Holds the TextViews found once at inflation, so a recycled row skips the findViewById
		// lookups.
		ViewHolder viewHolder;
		// The branch is picked on each call, but a recycled convertView keeps the layout and
		// holder of the branch that built it. Reuse therefore relies on curWatchType having the
		// same value as when that row was created.
		if (Constant.curWatchType == 1) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				rowView = layoutInflater.inflate(
						R.layout.fragment_index_sleep_listitem, null);
				viewHolder.tv1 = (TextView) rowView
						.findViewById(R.id.index_sleep_item_tv1);
				viewHolder.tv2 = (TextView) rowView
						.findViewById(R.id.index_sleep_item_tv2);
				viewHolder.tv3 = (TextView) rowView
						.findViewById(R.id.index_sleep_item_tv3);
				viewHolder.tv4 = (TextView) rowView
						.findViewById(R.id.index_sleep_item_tv4);
				viewHolder.tv5 = (TextView) rowView
						.findViewById(R.id.index_sleep_item_tv5);
				rowView.setTag(viewHolder);

			} else {

				rowView = convertView;
				viewHolder = (ViewHolder) rowView.getTag();
			}
			// Type 1 puts light sleep in tv3, deep sleep in tv4 and the score in tv5. A null entry
			// leaves whatever text the recycled row already had.
			JSONObject object = (JSONObject) ja.opt(position);
			if (object != null) {
				viewHolder.tv1.setText(object.optString("day"));
				viewHolder.tv3.setText(object.optString("light_sleep_minute"));
				viewHolder.tv4.setText(object.optString("deep_sleep_minute"));
				viewHolder.tv5.setText(object.optString("sleep_score"));
			}
		} else if (Constant.curWatchType == 2) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				rowView = layoutInflater.inflate(
						R.layout.fragment_index_sleep_listitem2, null);
				viewHolder.tv1 = (TextView) rowView
						.findViewById(R.id.index_sleep_item_tv1);
				viewHolder.tv2 = (TextView) rowView
						.findViewById(R.id.index_sleep_item_tv2);
				viewHolder.tv4 = (TextView) rowView
						.findViewById(R.id.index_sleep_item_tv4);
				viewHolder.tv5 = (TextView) rowView
						.findViewById(R.id.index_sleep_item_tv5);
				rowView.setTag(viewHolder);

			} else {

				rowView = convertView;
				viewHolder = (ViewHolder) rowView.getTag();
			}
			// Here light sleep goes in tv4 instead of tv3, and no deep-sleep value is shown.
			JSONObject object = (JSONObject) ja.opt(position);
			if (object != null) {
				viewHolder.tv1.setText(object.optString("day"));
				viewHolder.tv4.setText(object.optString("light_sleep_minute"));
				viewHolder.tv5.setText(object.optString("sleep_score"));
			}

		} else {

			// Any type other than 1 and 2 uses the same layout and fields as type 2.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				rowView = layoutInflater.inflate(
						R.layout.fragment_index_sleep_listitem2, null);
				viewHolder.tv1 = (TextView) rowView
						.findViewById(R.id.index_sleep_item_tv1);
				viewHolder.tv2 = (TextView) rowView
						.findViewById(R.id.index_sleep_item_tv2);
				viewHolder.tv4 = (TextView) rowView
						.findViewById(R.id.index_sleep_item_tv4);
				viewHolder.tv5 = (TextView) rowView
						.findViewById(R.id.index_sleep_item_tv5);
				rowView.setTag(viewHolder);

			} else {

				rowView = convertView;
				viewHolder = (ViewHolder) rowView.getTag();
			}
			JSONObject object = (JSONObject) ja.opt(position);
			if (object != null) {
				viewHolder.tv1.setText(object.optString("day"));
				viewHolder.tv4.setText(object.optString("light_sleep_minute"));
				viewHolder.tv5.setText(object.optString("sleep_score"));
			}

		}

		return rowView;
	}

	/**
	 * Field names follow the view ids shared by both layouts. For the second layout tv3 is never
	 * looked up and stays null, so only tv1, tv2, tv4 and tv5 may be used there.
	 */
	class ViewHolder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tv5;
	}

}
