/*
 * Lets the user pick members to add to a group whose id arrives in the "groud_id" intent extra. A
 * branch list loads into a spinner. A paged user list, filtered by the chosen branch and the typed
 * name, loads into a pull-to-refresh list. The rows live in datas and their tick marks live in
 * checkedState; the two lists stay index-aligned and are shared with the inner adapter, which
 * writes tick changes straight back into them. Confirming joins the ticked user ids with commas
 * and sends them in an add-to-group request, closing the screen on success. Every network call
 * goes through the inherited request queue, tagged with the activity.
 */
package com.cyviro.traderunion.activity.conversation;

import android.content.Context;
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
import com.cyviro.traderunion.net.ConversationAddGroupRequest;
import com.cyviro.traderunion.net.ConversationAllBranchesRequest;
import com.cyviro.traderunion.net.ConversationSearchUserRequest;
import com.cyviro.traderunion.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendsActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout llReturn; //返回按钮
	private TextView tvTitle;
	private TextView tvRightSure; //确定按钮
	private Spinner spinner;
	private CheckBox cball;
	private EditText etName;
	private Button btnSearch;
	private PullToRefreshListView mListView;
	private StartDiscussionAdapter adapter;
	private ArrayAdapter<String> spinnerAdapter;

	/**
	 * datas holds the loaded user rows in display order. jabranches keeps the raw branch objects
	 * so a spinner label can later be mapped back to its id.
	 */
	private JSONArray datas, jabranches;
	/**
	 * One entry per row of datas, "1" for ticked and "0" for not. The same list object is handed
	 * to the adapter, so ticks made in the list land here.
	 */
	public ArrayList<String> checkedState;
	/**
	 * Spinner labels: index 0 is "全部", and server branch names follow in response order.
	 */
	private List<String> branches = new ArrayList<>();
	private String curBranchId = ""; //当前分部id
	/**
	 * Sent as the first request argument. It is 0 for a fresh load and afterwards equals the
	 * number of rows already loaded.
	 */
	private int pageIndex = 0;
	/**
	 * Sent with both the user search and the add request.
	 */
	private String groudId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_disc);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initView();
	}

	private void initView() {

		groudId = getIntent().getStringExtra("groud_id");
		llReturn = (LinearLayout) findViewById(R.id.common_title_ll_return);
		llReturn.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.common_title_tv);
		tvTitle.setText("添加家园成员");
		tvRightSure = (TextView) findViewById(R.id.select_ok);
		tvRightSure.setOnClickListener(this);
		spinner = (Spinner) findViewById(R.id.activity_start_disc_spinnner);
		cball = (CheckBox) findViewById(R.id.activity_start_disc_cball);
		etName = (EditText) findViewById(R.id.activity_start_disc_etname);
		btnSearch = (Button) findViewById(R.id.activity_start_disc_btnsearch);
		btnSearch.setOnClickListener(this);
		// Added before the branch request so it stays first whatever the server returns.
		branches.add("全部");
		getAllBranches();

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Log.e("-------------选中下标:", position + "");
				// Looks up by label rather than position, so the leading "全部" entry needs no index
				// offset.
				getCurBranchId(branches.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		datas = new JSONArray();
		checkedState = new ArrayList<>();
		// The adapter receives the same list objects as the fields, so any later replacement of
		// the lists must go through updateListView.
		adapter = new StartDiscussionAdapter(AddFriendsActivity.this, datas, checkedState);

		mListView = (PullToRefreshListView) findViewById(R.id.dis_friendlistview);
		// BOTH enables both gestures: pulling down reloads from the start, and pulling up appends
		// the next batch starting at the current pageIndex.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setAdapter(adapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//下拉刷新
				pageIndex = 0;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				//上拉加载
				getData();
			}
		});

		//cball全选勾选事件
		cball.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only rows already loaded are affected; rows appended later start at "0".
				if (isChecked){
					changeCheckedStateTrue();
				}else {
					changeCheckedStateFalse();
				}
			}
		});

		// The first load uses an empty branch id and whatever name text is present.
		getData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_title_ll_return:
				finish();
				break;
			case R.id.activity_start_disc_btnsearch:
				//点击搜索
				pageIndex = 0;
				getData();
				break;
			case R.id.select_ok:
				//将选中成员加入群
				String userIds = appendCurCheckedPhone();
				// appendCurCheckedPhone returns "" when nothing is ticked, so no request is sent
				// without at least one id.
				if (Tools.isEmptyString(userIds)) {
					showDialog("至少要选择一位成员", "确定", null);
					return;
				}
				AddGroupRequest(userIds);
				break;
			default:
				break;
		}
	}

	/**
	 * 加载所有分部
	 */
	public void getAllBranches() {
		// The spinner only gets an adapter on state "0" with a non-empty body; otherwise it shows
		// nothing and curBranchId stays empty. State "1" shows a login-timeout toast, and network
		// errors are only logged.
		ConversationAllBranchesRequest conversationAllBranchesRequest = new ConversationAllBranchesRequest(
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("我是获取所有branch数据接口返回的json：", response.toString());
						if (!"".equals(response.optString("state"))
								&& "0".equals(response.optString("state"))) {

							jabranches = response.optJSONArray("body");
							if (jabranches != null && jabranches.length() > 0) {
								for (int i = 0; i < jabranches.length(); i++) {
									JSONObject job = jabranches.optJSONObject(i);
									if (job != null) {
										branches.add(job.optString("name"));
									}
								}
								spinnerAdapter = new ArrayAdapter<>(AddFriendsActivity.this, android.R.layout.simple_spinner_item, branches);
								spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								spinner.setAdapter(spinnerAdapter);
							}
						} else if (!"".equals(response.optString("state"))
								&& "1".equals(response.optString("state"))) {
							Toast.makeText(AddFriendsActivity.this, "登录超时",
									Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("我是获取所有branch数据接口返回的error：",
						error.toString() + error.getMessage());
			}
		}, this);

		conversationAllBranchesRequest.setTag(this);
		mRequestQueue.add(conversationAllBranchesRequest);
	}

	/**
	 * 加载数据
	 */
	public void getData() {
		// Arguments in order: start value pageIndex, batch size "20", branch id (empty for all),
		// the trimmed name text, the group id and a fixed "0".
		ConversationSearchUserRequest conversationSearchUserRequest = new ConversationSearchUserRequest(
				String.valueOf(pageIndex), "20",
				curBranchId, etName.getText().toString().trim(), groudId, "0",
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("我是获取所有user数据接口返回的json：", response.toString());
						if (!"".equals(response.optString("state"))
								&& "0".equals(response.optString("state"))) {
							// pageIndex 0 means a fresh search or pull-down, so the rows and their
							// check states start over as new lists, handed to the adapter at once
							// so an empty result clears the old rows.
							if (pageIndex == 0) {
								datas = new JSONArray();
								checkedState = new ArrayList<>();
								adapter.updateListView(datas, checkedState);
							}

							JSONArray ja = response.optJSONArray("body");
							if (ja != null && ja.length() > 0) {
								subArrayToArray(ja);

								// After appending, pageIndex becomes the row count; for example,
								// two full batches give 40, so the next pull-up sends "40".
								pageIndex = datas.length();
								adapter.updateListView(datas, checkedState);
								Log.e("=============:", "我是走之后打印:" + datas.length());

							} else {
								Toast.makeText(AddFriendsActivity.this, "没有更多数据啦", Toast.LENGTH_SHORT).show();
							}
							// Each response path and the error listener end the pull indicator the
							// same way, so a gesture never stays stuck loading.
							mListView.onRefreshComplete();
						} else if ("".equals(response.optString("state"))
								|| !"1".equals(response.optString("state"))) {
							Toast.makeText(AddFriendsActivity.this, "登录超时", Toast.LENGTH_LONG).show();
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

		conversationSearchUserRequest.setTag(this);
		mRequestQueue.add(conversationSearchUserRequest);
	}

	/**
	 * 获取当前选中的branch的id
	 */
	public void getCurBranchId(String branchName) {
		// Scans for the first branch whose name equals the label. Each non-matching entry resets
		// curBranchId to "", so a label with no match, such as "全部", leaves it empty. If
		// jabranches was never loaded, curBranchId keeps its previous value.
		if (jabranches != null && jabranches.length() > 0) {
			for (int i = 0; i < jabranches.length(); i++) {
				JSONObject jo = jabranches.optJSONObject(i);
				if (jo != null && branchName.equals(jo.optString("name"))) {
					curBranchId = jo.optString("id");
					break;
				} else {
					curBranchId = "";
				}
			}
		}
	}

	/**
	 * 将加载的数据转为主数组
	 */
	public void subArrayToArray(JSONArray ja) {
		for (int i = 0; i < ja.length(); i++) {
			try {
				// Putting at index datas.length() appends. The "0" is added only when the put
				// succeeds, which keeps both lists the same length.
				datas.put(datas.length(), ja.opt(i));
				checkedState.add("0");
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * 全选时将勾选状态变为true
	 */
	public void changeCheckedStateTrue() {
		// Updates the entries in place, then refreshes the adapter so the visible checkboxes
		// redraw from the new states.
		for (int i = 0; i < checkedState.size(); i++) {
			checkedState.set(i, "1");
		}
		adapter.updateListView(datas, checkedState);
	}
	/**
	 * 取消全选时将勾选状态变为false
	 */
	public void changeCheckedStateFalse() {
		for (int i = 0; i < checkedState.size(); i++) {
			checkedState.set(i, "0");
		}
		adapter.updateListView(datas, checkedState);
	}

	/**
	 * 将选中的id形成字符串
	 */
	public String appendCurCheckedPhone() {
		// Each ticked row adds "," plus its id, and the leading comma is cut off at the end. For
		// example, ticked ids 7 and 9 build ",7,9", which is returned as "7,9". Ticked rows
		// without a JSON object are skipped.
		StringBuffer selsc = new StringBuffer();
		for (int i = 0; i < checkedState.size(); i++) {
			if (checkedState.get(i).equals("1")) {
				JSONObject job = datas.optJSONObject(i);
				if (job != null) {
					selsc.append("," + job.optString("id"));
				}
			}
		}

		Log.e("--------------------选中的人员:", selsc.toString());
		if (Tools.isEmptyString(selsc.toString())) {
			return "";
		} else {
			return selsc.toString().substring(1);
		}
	}

	/**
	 * 加入群
	 */
	public void AddGroupRequest(String userIds) {
		// On state "0" it shows a success toast and closes the screen. Any other state, or a
		// network error, leaves the screen open; errors are only logged.
		ConversationAddGroupRequest conversationAddGroupRequest = new ConversationAddGroupRequest(groudId, userIds, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (!"".equals(response.optString("state"))
						&& "0".equals(response.optString("state"))) {
					Log.e("我是加入群的接口返回的json：", response.toString());
					Toast.makeText(AddFriendsActivity.this, "加入俱乐部成功", Toast.LENGTH_LONG).show();
					finish();
				} else if (!"".equals(response.optString("state"))) {
					if ("1".equals(response.optString("state"))) {
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("我是加入群的接口的失败：", error.toString() + error.getMessage());
			}
		}, this);

		conversationAddGroupRequest.setTag(this);
		mRequestQueue.add(conversationAddGroupRequest);
	}


	/**
	 * 发起讨论组的的适配器
	 */
	class StartDiscussionAdapter extends BaseAdapter {

		private Context context;
		/**
		 * These references are replaced, not copied, by updateListView, so they always point at
		 * the activity's current lists.
		 */
		private JSONArray jsonArray;
		// 判断多选控件的状态
		private ArrayList<String> checkedState;

		public StartDiscussionAdapter(Context context, JSONArray jsonArray,
									  ArrayList<String> checkedState) {
			this.context = context;
			this.jsonArray = jsonArray;
			this.checkedState = checkedState;
		}

		public void updateListView(JSONArray jsonArray, ArrayList<String> checkedState) {
			this.jsonArray = jsonArray;
			this.checkedState = checkedState;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return jsonArray.length();
		}

		@Override
		public Object getItem(int location) {
			return jsonArray.opt(location);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Recycled rows reuse the ViewHolder stored in the view tag, so every displayed value
			// must be set again for the new position.
			ViewHolder mHolder;
			if (view == null) {
				mHolder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.item_start_discussion, null);
				mHolder.tvTitle = (TextView) view.findViewById(R.id.dis_friendname);
				mHolder.mImageView = (ImageView) view.findViewById(R.id.fragment_geren_item_img);
				mHolder.isSelect = (CheckBox) view.findViewById(R.id.dis_select);
				view.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) view.getTag();
			}

			JSONObject job = jsonArray.optJSONObject(position);
			if (job != null) {
				mHolder.tvTitle.setText(job.optString("nickname"));
				// An empty avatar_url falls back to a bundled image, so a recycled row does not
				// keep another user's picture.
				if (!Tools.isEmptyString(job.optString("avatar_url"))) {
					ImageLoader.getInstance().displayImage(job.optString("avatar_url"), mHolder.mImageView);
				} else {
					mHolder.mImageView.setImageResource(R.mipmap.fragmentaccount_leftimg1);
				}
			}

			// The new listener is attached before setChecked. Otherwise the recycled view's old
			// listener would write this row's state into the position it last showed.
			mHolder.isSelect.setOnCheckedChangeListener(new MyOnCheckedChanage(position));
			if (checkedState.size() > 0 && checkedState.get(position).equals("1")) {
				mHolder.isSelect.setChecked(true);
			} else {
				mHolder.isSelect.setChecked(false);
			}

			return view;
		}

		/**
		 * Each instance remembers one row index and writes the tick into the adapter's
		 * checkedState. That is the same list the activity reads when building the id string.
		 */
		private class MyOnCheckedChanage implements CompoundButton.OnCheckedChangeListener {
			private int position;

			public MyOnCheckedChanage(int position) {
				this.position = position;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkedState.set(position, "1");
				} else {
					checkedState.set(position, "0");
				}
				Log.e("--------checkedState------", checkedState.size() + "---" + checkedState.get(0));
			}
		}

		final class ViewHolder {
			ImageView mImageView;
			TextView tvTitle;
			CheckBox isSelect;
		}
	}

}
