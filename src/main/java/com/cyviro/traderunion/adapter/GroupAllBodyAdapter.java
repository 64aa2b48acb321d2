/*
 * Binds a JSON array of member objects to rows showing an avatar and a nickname, reusing rows
 * through a ViewHolder stored as the view tag. getView inflates the layout and looks up its child
 * views only when the list passes no recycled view; otherwise it reads the holder back from the
 * tag, so the tag must always be a ViewHolder set here. setJa swaps the array and asks for a
 * redraw. Avatars load through the shared ImageLoader, and rows with no avatar_url show a bundled
 * placeholder.
 */
package com.cyviro.traderunion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyviro.traderunion.R;
import com.cyviro.traderunion.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupAllBodyAdapter extends BaseAdapter {

	private JSONArray ja;
	private Context context;
	private LayoutInflater lif;

	public GroupAllBodyAdapter(Context context, JSONArray ja) {
		this.context = context;
		this.ja = ja;
		lif = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means the list has no row to recycle, so the layout is inflated and
		// its lookups are cached once.
		if (convertView == null) {
			convertView = lif.inflate(R.layout.all_body_list_item, null);
			holder = new ViewHolder();

			holder.llBody = (LinearLayout) convertView
					.findViewById(R.id.dis_frienditem);
			holder.ivphoto = (ImageView) convertView
					.findViewById(R.id.fragment_geren_item_img);
			holder.tvname = (TextView) convertView
					.findViewById(R.id.dis_friendname);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// optJSONObject returns null instead of throwing for a missing index or a non-object
		// element, and the binding below is then skipped.
		JSONObject jo = ja.optJSONObject(position);
		if (jo != null) {
			if (!Tools.isEmptyString(jo.optString("avatar_url"))) {
				ImageLoader.getInstance().displayImage(jo.optString("avatar_url"), holder.ivphoto);
			} else {
				holder.ivphoto.setImageResource(R.mipmap.fragmentaccount_leftimg1);
			}
			holder.tvname.setText(jo.optString("nickname"));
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

	/**
	 * Holds the child views found once per inflated row, so rebinding a recycled row needs no
	 * findViewById calls.
	 */
	class ViewHolder {
		public ImageView ivphoto;
		public TextView tvname;
		public LinearLayout llBody;
	}

}
