/*
 * Shows a JSON array of daily records as three-column rows holding the day, the total step count
 * and the score with a plus sign. Rows are recycled through a ViewHolder stored as the view tag.
 * setJa replaces the array and triggers a redraw.
 */
package com.cyviro.traderunion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyviro.traderunion.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class JifenListAdapter extends BaseAdapter {
	public JifenListAdapter(Context context, JSONArray ja) {
		this.context = context;
		this.ja = ja;
		lif = LayoutInflater.from(context);
	}

	private Context context;
	private JSONArray ja;
	private LayoutInflater lif;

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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows are inflated and looked up; recycled rows take their holder from the tag.
		if (convertView == null) {
			convertView = lif.inflate(R.layout.fragment_index_jifen_listitem,
					null);
			holder = new ViewHolder();
			holder.tv1 = (TextView) convertView
					.findViewById(R.id.index_jifen_item_tv1);
			holder.tv2 = (TextView) convertView
					.findViewById(R.id.index_jifen_item_tv2);
			holder.tv3 = (TextView) convertView
					.findViewById(R.id.index_jifen_item_tv3);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cast throws if the element is not a JSONObject; a null from an out-of-range index
		// skips the binding.
		JSONObject jo = (JSONObject) ja.opt(position);
		if (jo != null) {
			holder.tv1.setText(jo.optString("day"));

			holder.tv2.setText(jo.optString("total_step"));
			// The plus sign is added regardless of the value, so a score of 10 shows "+10" and a
			// missing score shows "+" alone.
			holder.tv3.setText("+" + jo.optString("score"));

		}
		return convertView;
	}

	/**
	 * Caches the three text views of one row so rebinding avoids repeated lookups.
	 */
	class ViewHolder {
		TextView tv1, tv2, tv3;
	}
}
