/*
 * Binds group entries from a JSONArray to recycled list rows, keeping each row's child views in a
 * ViewHolder stored as the view's tag. For each entry it sizes the avatar to a quarter of the
 * window width and shows "avatar_url" or a bundled image. It also shows the "name", a tag that is
 * visible only when "type" is 0, and a member count. A tap stores the whole entry in
 * Constant.curCheckedConversationGroupJo, then passes the membership flag, group id and name to
 * the OnMyClickCallBack. setJa replaces the data and refreshes.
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
import com.cyviro.traderunion.itf.OnMyClickCallBack;
import com.cyviro.traderunion.util.Constant;
import com.cyviro.traderunion.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConversationListAdapter extends BaseAdapter {

	private Context context;
	private JSONArray ja;// 数据
	private LayoutInflater lif;
	private OnMyClickCallBack callback;

	public ConversationListAdapter(OnMyClickCallBack callback, Context context, JSONArray ja) {
		this.context = context;
		this.ja = ja;
		this.callback = callback;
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

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setJa(JSONArray ja) {
		this.ja = ja;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder viewHolder;
		// A null convertView means a new row, so the layout is inflated, its children are looked
		// up once and kept in the tag. Otherwise the holder is taken back from the recycled view.
		if (convertView == null) {

			viewHolder = new ViewHolder();

			view = lif.inflate(R.layout.conversation_list_item, null);
			viewHolder.llBody = (LinearLayout) view.findViewById(R.id.conversationlist_item_llbody);
			viewHolder.ivphoto = (ImageView) view.findViewById(R.id.conversationlist_item_ivphoto);
			viewHolder.tvname = (TextView) view.findViewById(R.id.conversationlist_item_tvname);
			viewHolder.tvtype = (TextView) view.findViewById(R.id.conversationlist_item_tvtype);
			viewHolder.tvnum = (TextView) view.findViewById(R.id.conversationlist_item_tvnum);
			view.setTag(viewHolder);

		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// 头像宽高
		try {
			// In a 1080-pixel-wide window the avatar becomes 270×270. If this throws, the fallback
			// sets a fixed 70×70, and LayoutParams sizes are raw pixels, not density-scaled.
			ViewGroup.LayoutParams para;
			para = viewHolder.ivphoto.getLayoutParams();
			para.height = Tools.getWindowWidth(context) / 4;
			para.width = Tools.getWindowWidth(context) / 4;
			viewHolder.ivphoto.setLayoutParams(para);
		} catch (Exception e) {
			ViewGroup.LayoutParams para;
			para = viewHolder.ivphoto.getLayoutParams();
			para.height = 70;
			para.width = 70;
			viewHolder.ivphoto.setLayoutParams(para);
		}
		// 刷新数据
		JSONObject jo = ja.optJSONObject(position);
		String groupdId = "";
		String groupName = "";
		boolean ismember;

		if (jo != null) {
			// 头像
			if (!Tools.isEmptyString(jo.optString("avatar_url"))) {
				ImageLoader.getInstance().displayImage(jo.optString("avatar_url"), viewHolder.ivphoto);
			} else {
				// Setting the bundled index_type7 image explicitly also replaces any picture a
				// recycled row still shows.
				viewHolder.ivphoto.setImageResource(R.mipmap.index_type7);
			}
			// 群组名字
			viewHolder.tvname.setText(jo.optString("name"));
			// 标签
			if (jo.optInt("type") == 0) {
				// Visibility is set in both branches because a recycled row may still carry the
				// previous entry's state.
				viewHolder.tvtype.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tvtype.setVisibility(View.GONE);
			}
			// 总人数
			groupdId = jo.optString("id");
			groupName = jo.optString("name");
			viewHolder.tvnum.setText("总人数:" + jo.optString("count") + "人");
			// Only an "is_member" of 1, or the string "1" that optInt converts, counts as a
			// member. A missing or other value means not a member.
			ismember = jo.optInt("is_member") == 1 ? true : false;
			// 点击事件
			if (!Tools.isEmptyString(groupdId)) {
				viewHolder.llBody.setOnClickListener(new MyOnClick(position, ismember, groupdId, groupName, jo));
			}
		}

		return view;
	}

	// 点击事件
	class MyOnClick implements View.OnClickListener {

		private int position;
		private boolean ismember = false;
		private String groupdId;
		private String groupName;
		private JSONObject jo;

		public MyOnClick(int position, boolean ismember, String groupdId, String groupName, JSONObject jo) {
			this.position = position;
			this.ismember = ismember;
			this.groupdId = groupdId;
			this.groupName = groupName;
			this.jo = jo;
		}

		@Override
		public void onClick(View v) {
			// 存储数据
			Constant.curCheckedConversationGroupJo = jo;

			// The entry is stored before the callback check, so the Constant field holds the last
			// tapped group even with no callback. Membership reaches the callback as "1" or "0".
			if (callback != null) {
				callback.onItemClick((ismember ? "1" : "0"), groupdId, groupName);
			}
		}
	}

	class ViewHolder {
		public LinearLayout llBody;
		public ImageView ivphoto;
		public TextView tvname;
		public TextView tvtype;
		public TextView tvnum;
	}
}
