/*
 * Shows a paged, filterable member list with a checkbox on each row, and passes the ids of the
 * checked members to CreateGroupActivity. On creation it loads the branch names into the spinner
 * and the first batch of members. Search, pull-down and pull-up all reload through getData, which
 * appends each response to datas. datas and checkedState are parallel: row i is checked when slot
 * i holds "1". The adapter holds those same two objects, so its row listeners and the select-all
 * handlers edit one shared state. Confirming joins the checked ids into a comma list.
 */
package com.cyviro.traderunion.activity.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.activity.BaseActivity;
import com.cyviro.traderunion.net.ConversationAllBranchesRequest;
import com.cyviro.traderunion.net.ConversationAllUserRequest;
import com.cyviro.traderunion.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择家园成员的页面
 */
public class SelectFriendsActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout llReturn;
	private TextView tvTitle;
	private TextView tvRightSure;
	private PullToRefreshListView mListView;
	private Spinner spinner;
	private ArrayAdapter<String> spinnerAdapter;
	private CheckBox cball;
	private EditText etName;
	private Button btnSearch;
	/**
	 * Raw branch objects from the server, kept so getCurBranchId can turn a spinner label back
	 * into its id.
	 */
	private JSONArray jabranches;
	/**
	 * Spinner labels. Slot 0 is the all-branches entry added in initView, so labels are matched to
	 * branches by name, not by index.
	 */
	private List<String> branches = new ArrayList<String>();
	/**
	 * Branch filter sent with each member request; empty means no branch filter.
	 */
	private String curBranchId = "";
	/**
	 * Row offset for the next member request, not a page number. After a load it becomes
	 * datas.length(), so with 20 rows loaded the next pull-up asks for offset 20 and size 20.
	 */
	private int pageIndex = 0;
	private JSONArray datas;
	private StartDiscussionAdapter adapter;
	/**
	 * Holds "1" or "0" for each row of datas, at the same index. It is shared by reference with
	 * the adapter.
	 */
	public ArrayList<String> checkedState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_disc);
		// Keeps the keyboard closed on entry even though the screen has a name field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initView();

	}

	@SuppressWarnings("deprecation")
	private void initView() {
		llReturn = (LinearLayout) findViewById(R.id.common_title_ll_return);
		llReturn.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.common_title_tv);
		tvTitle.setText("选中家园成员");
		tvRightSure = (TextView) findViewById(R.id.select_ok);
		tvRightSure.setOnClickListener(this);
		spinner = (Spinner) this.findViewById(R.id.activity_start_disc_spinnner);
		cball = (CheckBox) this.findViewById(R.id.activity_start_disc_cball);
		etName = (EditText) this.findViewById(R.id.activity_start_disc_etname);
		btnSearch = (Button) this.findViewById(R.id.activity_start_disc_btnsearch);
		btnSearch.setOnClickListener(this);
		// Added before the fetch so the all-branches entry stays first. The spinner only gets an
		// adapter once branches arrive.
		branches.add("全部");
		getAllBranches();
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				Log.e("-------------选中下标:", position + "");
				// Only updates the filter; the list is not reloaded until the next search or pull.
				getCurBranchId(branches.get(position));

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		datas = new JSONArray();
		checkedState = new ArrayList<String>();
		adapter = new StartDiscussionAdapter(this, datas, checkedState);
		mListView = (PullToRefreshListView) findViewById(R.id.dis_friendlistview);
		// BOTH enables pull-down to reload from the start and pull-up to load more.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setAdapter(adapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Resetting the offset to 0 makes the response handler drop the old rows and check
				// states.
				pageIndex = 0;
				getData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getData();
			}

		});

		this.cball
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// Marks only the rows already loaded. Rows appended later start at
							// "0", whatever the box shows.
							changeCheckedStateTrue();
						} else {

							changeCheckedStateFalse();
						}
					}
				});
		// First load, at offset 0 with an empty branch filter and the current name text.
		getData();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.activity_start_disc_btnsearch) {
			pageIndex = 0;
			getData();

		} else if (i == R.id.common_title_ll_return) {
			finish();

		} else if (i == R.id.select_ok) {
			// Yields the checked ids joined by commas, or an empty string when none are checked.
			String userids = appendCurCheckedPhone();
			if (Tools.isEmptyString(userids)) { // 至少要选择一个成员
				showDialog("至少要选择一位成员", "确定", null);
				return;
			}
			Intent intent = new Intent(SelectFriendsActivity.this,
					CreateGroupActivity.class);
			intent.putExtra("userids", userids);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 获取所有分支
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void getAllBranches() {
		ConversationAllBranchesRequest request = new ConversationAllBranchesRequest(
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("我是获取所有branch数据接口返回的json：", response.toString());
						// Branches are applied only for state "0". Any other state besides "1" is
						// ignored here.
						if (!"".equals(response.optString("state"))
								&& "0".equals(response.optString("state"))) {
							jabranches = response.optJSONArray("body");
							if (jabranches != null && jabranches.length() > 0) {
								for (int i = 0; i < jabranches.length(); i++) {
									JSONObject json = jabranches.optJSONObject(i);
									if (json != null) {
										// Names are appended after the all-branches entry; an
										// object without a name adds an empty label.
										branches.add(json.optString("name"));
									}
								}
								spinnerAdapter = new ArrayAdapter(
										SelectFriendsActivity.this,
										android.R.layout.simple_spinner_item,
										branches);
								spinnerAdapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								spinner.setAdapter(spinnerAdapter);
							}

						} else if (!"".equals(response.optString("state"))
								&& "1".equals(response.optString("state"))) {
							Toast.makeText(SelectFriendsActivity.this,
									"登录超时", Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("我是获取所有branch数据接口返回的error：",
								error.toString() + error.getMessage());
					}
				}, this);
		request.setTag(this);
		mRequestQueue.add(request);
	}

	/*
	 * 获取所有人员数据
	 */
	public void getData() {
		ConversationAllUserRequest request = new ConversationAllUserRequest(
				String.valueOf(pageIndex), "20", curBranchId, etName.getText()
						.toString().trim(), new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("我是获取所有user数据接口返回的json：",
								response.toString());
						if (!"".equals(response.optString("state"))
								&& "0".equals(response.optString("state"))) {
							// An offset of 0 means a fresh load (first open, pull-down or search).
							// In that case the old rows and their check states are dropped before
							// the new page is appended, and the adapter gets the new lists at once so an
							// empty result clears the old rows.
							if (pageIndex == 0) {
								datas = new JSONArray();
								checkedState = new ArrayList<String>();
								adapter.updateListView(datas, checkedState);
							}
							JSONArray jaArray = response.optJSONArray("body");
							if (jaArray != null && jaArray.length() > 0) {
								subArrayToArray(jaArray);
								// The next offset equals the count held so far. For example, 20
								// rows then 20 more gives offset 40.
								pageIndex = datas.length();

								adapter.updateListView(datas, checkedState);
								Log.e("=============:", "我是走之后打印:"
										+ datas.length());
							} else {
								Toast.makeText(SelectFriendsActivity.this,
										"没有更多数据啦", Toast.LENGTH_SHORT).show();
							}
							// Ends the pull animation whether or not rows came back, so the list
							// is not left spinning.
							mListView.onRefreshComplete();
						} else if ("".equals(response.optString("state"))
								|| !"1".equals(response.optString("state"))) {
							Toast.makeText(SelectFriendsActivity.this,
									"登录超时", Toast.LENGTH_LONG).show();
							mListView.onRefreshComplete();
						} else {
							// State "1" is a refusal with a reason; the pull still ends.
							mListView.onRefreshComplete();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("我是获取所有user数据接口返回的error：",
								error.toString() + error.getMessage());
						mListView.onRefreshComplete();
					}
				}, this);
		request.setTag(this);
		mRequestQueue.add(request);
	}

	public void getCurBranchId(String branchName) {
		// Scans in order and stops at the first name match, so duplicate names resolve to the
		// first id. When nothing matches, the last pass leaves the id empty; when no branches
		// loaded, it keeps its previous value.
		if (jabranches != null && jabranches.length() > 0) {
			for (int i = 0; i < jabranches.length(); i++) {
				JSONObject json = jabranches.optJSONObject(i);
				if (json != null && branchName.equals(json.optString("name"))) {
					curBranchId = json.optString("id");
					break;
				} else {
					curBranchId = "";
				}
			}
		}
	}

	/*
	 * 把array数据合并到总数据datas中
	 */
	public void subArrayToArray(JSONArray jaArray) {
		for (int i = 0; i < jaArray.length(); i++) {
			try {
				// Putting at index length() appends. If put throws, the add below is skipped too,
				// so both lists keep the same length.
				datas.put(datas.length(), jaArray.opt(i));
				checkedState.add("0");
			} catch (JSONException e) {
			}
		}
	}

	public void changeCheckedStateTrue() {
		for (int i = 0; i < checkedState.size(); i++) {
			checkedState.set(i, "1");
		}
		// Passes the same objects back only to trigger notifyDataSetChanged, so visible checkboxes
		// redraw.
		adapter.updateListView(datas, checkedState);

	}

	public void changeCheckedStateFalse() {
		for (int i = 0; i < checkedState.size(); i++) {
			checkedState.set(i, "0");
		}
		adapter.updateListView(datas, checkedState);
	}

	public String appendCurCheckedPhone() {
		// Each id gets a leading comma. For example, checked ids 7 and 9 give ",7,9", and
		// substring(1) returns "7,9".
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < checkedState.size(); i++) {
			if (checkedState.get(i).equals("1")) {
				JSONObject json = datas.optJSONObject(i);
				if (json != null) {
					buffer.append("," + json.optString("id"));
				}
			}
		}
		Log.e("--------------------选中的人员:", buffer.toString());
		if (Tools.isEmptyString(buffer.toString())) {
			return "";
		}
		return buffer.toString().substring(1);

	}

	class StartDiscussionAdapter extends BaseAdapter {

		public StartDiscussionAdapter(Context context, JSONArray data,
				ArrayList<String> state) {
			super();
			this.context = context;
			this.jsonArray = data;
			this.checkedState = state;
		}

		private Context context;
		private JSONArray jsonArray;
		private ArrayList<String> checkedState;

		/**
		 * Swaps in the given objects rather than copying them. Later edits by the activity are
		 * therefore seen here.
		 */
		public void updateListView(JSONArray jData,
				ArrayList<String> stringState) {
			this.jsonArray = jData;
			this.checkedState = stringState;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return jsonArray.length();
		}

		@Override
		public Object getItem(int position) {
			return jsonArray.opt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Reuses the recycled row's ViewHolder so the child views are looked up only once per
			// row view.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_start_discussion, null);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.dis_friendname);
				holder.mImageView = (ImageView) convertView
						.findViewById(R.id.fragment_geren_item_img);
				holder.isSelect = (CheckBox) convertView
						.findViewById(R.id.dis_select);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			JSONObject json = jsonArray.optJSONObject(position);
			if (json != null) {
				holder.tvTitle.setText(json.optString("nickname"));
				if (!Tools.isEmptyString(json.optString("avatar_url"))) {
					ImageLoader.getInstance().displayImage(
							json.optString("avatar_url"), holder.mImageView);
				} else {
					holder.mImageView
							.setImageResource(R.mipmap.fragmentaccount_leftimg1);
				}
			}
			// The listener must be replaced before setChecked. Otherwise, on a recycled row, the
			// old listener would write this row's state into the previous row's slot. The new
			// listener receives the setChecked call and writes back the same value.
			holder.isSelect.setOnCheckedChangeListener(new MyOnCheckedChanage(
					position));

			// Guards the empty list; when it is non-empty, it is expected to match jsonArray in
			// length.
			if (checkedState.size() > 0 && checkedState.get(position).equals("1")) {
				holder.isSelect.setChecked(true);
			} else {
				holder.isSelect.setChecked(false);
			}

			return convertView;
		}

		private class MyOnCheckedChanage implements CompoundButton.OnCheckedChangeListener {

			private int position;

			public MyOnCheckedChanage(int position) {
				super();
				this.position = position;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Writes into the list shared with the activity, which is what
					// appendCurCheckedPhone reads on confirm.
					checkedState.set(position, "1");
				} else {
					checkedState.set(position, "0");
				}
				Log.e("--------checkedState------", checkedState.size() + "---"
						+ checkedState.get(0));
			}

		}

		/**
		 * Cached child views of one row, stored as the row view's tag.
		 */
		final class ViewHolder {
			TextView tvTitle;
			ImageView mImageView;
			CheckBox isSelect;
		}

	}

}
