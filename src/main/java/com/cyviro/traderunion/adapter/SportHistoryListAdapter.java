/*
 * Backs a list view with rows built from a JSON array, one row per element, showing each element's
 * "day", "total_step" and "calory" fields in three text views. The count and the rows are both
 * read from the array held at the time of the call, so setJa replaces that array and calls
 * notifyDataSetChanged to rebuild the list. getView reuses recycled rows through a holder attached
 * as the view tag, so the text views are looked up only once per inflated row.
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

public class SportHistoryListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater layoutInflater;
	private JSONArray jsonArray;
	
	public SportHistoryListAdapter(Context context,JSONArray jsonArray) {
		this.context=context;
		this.jsonArray=jsonArray;
		layoutInflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// The array is used as given and is never null-checked, so the caller must pass a non-null
		// array to the constructor and to setJa.
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		// opt returns null for a position outside the array instead of throwing.
		return jsonArray.opt(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable id of their own, so the position doubles as the id.
		return position;
	}
	
	public void setJa(JSONArray jsonArray){
		this.jsonArray=jsonArray;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		View view = null;
		
		if (convertView == null) {
			viewHolder=new ViewHolder();
			// Inflating with a null parent means the root layout parameters of the row layout are
			// not applied against the list.
			convertView = layoutInflater.inflate(R.layout.fragment_index_sport_history_listitem, null);
			viewHolder.tv1 = (TextView) convertView.findViewById(R.id.index_jifen_item_tv1);
			viewHolder.tv2 = (TextView) convertView.findViewById(R.id.index_jifen_item_tv2);
			viewHolder.tv3 = (TextView) convertView.findViewById(R.id.index_jifen_item_tv3);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row always carries the holder set when it was first inflated, so the cast
			// holds for rows this adapter created.
			viewHolder=(ViewHolder) convertView.getTag();
		}
		view = convertView;
		
		// The cast expects each element to be a JSON object; an index past the end yields null and
		// leaves the recycled row's old text in place.
		JSONObject item=(JSONObject) jsonArray.opt(position);
		if (item!=null) {
			// optString gives an empty string when a key is missing, so a partial record shows
			// blanks instead of failing.
			viewHolder.tv1.setText(item.optString("day"));
			viewHolder.tv2.setText(item.optString("total_step"));
			viewHolder.tv3.setText(item.optString("calory"));
		}
		
		
		return view;
	}
	
	/**
	 * Caches the three text views of one row so that rebinding a recycled row skips findViewById.
	 */
	class ViewHolder{
		TextView tv1;
		TextView tv2;
		TextView tv3;
	}

}
