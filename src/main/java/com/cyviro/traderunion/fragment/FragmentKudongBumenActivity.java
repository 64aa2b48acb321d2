/*
 * Shows two linked step rankings under one set of four type buttons: a paged list of departments
 * and, behind a toggle on the top row, a paged list of people in the department shown in the
 * header. Every load is a Volley request added to mRequestQueue with the activity as tag. Each
 * success handler appends the returned "body" rows to ja1 or ja2, advances the matching offset and
 * hands the arrays to an adapter. A fresh department load moves its first row out of ja1 into the
 * header, and that row's branch_id becomes the department used for later people requests. Like and
 * kick toggles from the adapters come back through doMyCheckedChange, which picks like or kick
 * requests by which list is showing, patches the count in place and reloads the matching id list.
 */
package com.cyviro.traderunion.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.adapter.PaihangBumenAdapter;
import com.cyviro.traderunion.adapter.PaihangBumenOutputAdapter;
import com.cyviro.traderunion.itf.OnMyCheckedChange;
import com.cyviro.traderunion.net.BranchDayRanking;
import com.cyviro.traderunion.net.BranchLikeUserListRequest;
import com.cyviro.traderunion.net.BranchLikeUserRequest;
import com.cyviro.traderunion.net.BranchRanking;
import com.cyviro.traderunion.net.BranchUnLikeUserRequest;
import com.cyviro.traderunion.net.PersonDayRanking;
import com.cyviro.traderunion.net.PersonKickUserListRequest;
import com.cyviro.traderunion.net.PersonKickUserRequest;
import com.cyviro.traderunion.net.PersonUnKickUserRequest;
import com.cyviro.traderunion.net.UserRankingRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are looked up through the host activity rather than the inflated view, so initView only
 * works once onActivityCreated has run and the layout is attached.
 */
public class FragmentKudongBumenActivity extends BaseFragment implements
		OnClickListener, OnMyCheckedChange {

	private PullToRefreshListView listviewBumen;
	private Activity activity;
	private PaihangBumenAdapter bumenAdapter;
	/**
	 * ja1 holds the department rows shown below the header; newJa1 is the copy built by
	 * setFirstData without row 0, which then replaces ja1.
	 */
	private JSONArray ja1, newJa1;
	private String branchId;
	/**
	 * Both page indexes are offsets, not page numbers: after a successful load each is set to the
	 * number of rows held, and 0 means the next response replaces the list instead of appending to
	 * it.
	 */
	private int pageIndex = 0;
	private int pageIndex2 = 0;
	private int isrefresh = 1;
	private JSONObject joFirst ;
	private TextView tvFirst1 , tvFirst2 ,tvFirst3 ,tvtitle1 ,tvtitle2 , tvtitle3 , tvtitle4 ;
	private ImageView tvShowDetails ;
	/**
	 * Ranking type sent by getNewData and getNewData2, "1" to "4" matching the four buttons; it is
	 * only changed in onClick.
	 */
	private String curtype = "1";
	private Button btntype1 ,btntype2 ,btntype3 , btntype4 ;
	/**
	 * Replaced wholesale by loadlikeBrankList and passed with ja1 to the department adapter on
	 * every redraw.
	 */
	private JSONArray jaLikes;

	private LinearLayout llTop ;
	
	//部门人员排行Fragment：
	private PullToRefreshListView listviewBumenOutput;
	private PaihangBumenOutputAdapter bumenOutputAdapter;
	/**
	 * Container of the people list; its visibility decides which list is shown and whether a
	 * toggle from an adapter likes or kicks.
	 */
	private LinearLayout llInclude ;
	private JSONArray ja2 ;
	private JSONArray jaLikes2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so layout parameters from the container are not applied to the
		// root view.
		View v = inflater.inflate(R.layout.fragment_kudong_paihang_bumen, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Cached for toasts, view lookups and request tags; every callback below reads this field.
		activity = getActivity();
		initView();
	}

	/**
	 * Resets both offsets and the refresh flag, binds the views, gives each adapter empty arrays
	 * and starts the first department load together with the liked list. The people list is not
	 * loaded here because branchId is only set once a department response has run setFirstData.
	 */
	public void initView() {
		pageIndex = 0;
		pageIndex2 = 0;
		isrefresh = 1;
		//排名种类： 
		btntype1  = (Button) activity.findViewById(R.id.fragment_kudong_paihag_bumen_btn1);
		btntype1.setOnClickListener(this);
		btntype2  = (Button) activity.findViewById(R.id.fragment_kudong_paihag_bumen_btn2);
		btntype2.setOnClickListener(this);
		btntype3  = (Button) activity.findViewById(R.id.fragment_kudong_paihag_bumen_btn3);
		btntype3.setOnClickListener(this);
		btntype4  = (Button) activity.findViewById(R.id.fragment_kudong_paihag_bumen_btn4);
		btntype4.setOnClickListener(this);
		
		//四个标题
		tvtitle1 = (TextView) activity.findViewById(R.id.fragment_paihang_title_bumen1);
		tvtitle2 = (TextView) activity.findViewById(R.id.fragment_paihang_title_bumen2);
		tvtitle3 = (TextView) activity.findViewById(R.id.fragment_paihang_title_bumen3);
		tvtitle4 = (TextView) activity.findViewById(R.id.fragment_paihang_title_bumen4);
		 
		
		tvFirst1 = (TextView) activity.findViewById(R.id.fragment_bumen_tv1);
		tvFirst2 = (TextView) activity.findViewById(R.id.fragment_bumen_tv2);
		tvFirst3 = (TextView) activity.findViewById(R.id.fragment_bumen_tv3);

		tvShowDetails = (ImageView) activity.findViewById(R.id.fragment_kudong_paihang_bumen_tvshowdetails);
		
		llInclude = (LinearLayout) activity.findViewById(R.id.fragment_kudong_paihang_bumen_output_include);
		// Starts on the department list, so doMyCheckedChange routes toggles to like and unlike
		// until the top row is clicked.
		llInclude.setVisibility(View.GONE);
		
		listviewBumenOutput = (PullToRefreshListView) activity
				.findViewById(R.id.fragment_kudong_paihang_bumen_listview_output);
		listviewBumenOutput.setMode(Mode.BOTH);
		ja2 = new JSONArray() ;
		jaLikes = new JSONArray();
		jaLikes2 = new JSONArray();
		bumenOutputAdapter = new PaihangBumenOutputAdapter(activity, ja2, jaLikes2, this);
		listviewBumenOutput.setAdapter(bumenOutputAdapter);
		
		listviewBumen = (PullToRefreshListView) activity
				.findViewById(R.id.fragment_kudong_paihang_bumen_listview1);
		listviewBumen.setMode(Mode.BOTH);
		ja1 = new JSONArray();
		bumenAdapter = new PaihangBumenAdapter(activity, ja1,jaLikes, this);
		listviewBumen.setAdapter(bumenAdapter);
		
		
		
		llTop = (LinearLayout) activity.findViewById(R.id.paihang_bumen_ll_top);
		llTop.setOnClickListener(this);

		// The two requests run independently; each success handler calls setJa with the current
		// ja1 and jaLikes, so the handler that finishes last shows both up to date.
		getNewData();
		loadlikeBrankList();

		listviewBumenOutput
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) { // 下拉刷新
						// Pull-down on the people list restarts from offset 0 so the response
						// replaces ja2; the kick list is fetched again alongside it.
						pageIndex2 = 0;
						getNewData2(branchId);
						loadKickUserList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) { // 上拉加载
						// Pull-up keeps pageIndex2 as the offset, so the response is appended to
						// ja2.
						getNewData2(branchId);
						loadKickUserList();
					}
				});
		listviewBumen
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) { // 下拉刷新
						pageIndex = 0;
						isrefresh = 1;
						getNewData();
						loadlikeBrankList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) { // 上拉加载
						// Pull-up keeps pageIndex and clears isrefresh so the appended page does
						// not replace the header; pull-down above sets it back to 1 together with
						// offset 0.
						isrefresh = 0;
						getNewData();
						loadlikeBrankList();
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.fragment_kudong_paihag_bumen_btn1:
			// Each type button runs the same steps with its own number: highlight itself, store
			// the type, reset both offsets and the refresh flag, then reload both lists and both
			// id lists. The people request goes out with the branchId from the current header,
			// since the department response that may change it has not arrived yet.
			setBtnBg(1);
			curtype = "1";
			pageIndex = 0 ;
			pageIndex2 = 0 ;
			isrefresh = 1;
			getNewData2(branchId);
			loadKickUserList();
			getNewData();
			loadlikeBrankList();
			break;
		case R.id.fragment_kudong_paihag_bumen_btn2:
			setBtnBg(2);
			curtype = "2";
			pageIndex = 0 ;
			pageIndex2 = 0 ;
			isrefresh = 1;
			getNewData2(branchId);
			loadKickUserList();
			getNewData();
			loadlikeBrankList();
			break;
		case R.id.fragment_kudong_paihag_bumen_btn3:
			setBtnBg(3);
			curtype = "3";
			pageIndex = 0 ;
			pageIndex2 = 0 ;
			isrefresh = 1;
			getNewData2(branchId);
			loadKickUserList();
			getNewData();
			loadlikeBrankList();
			break;
		case R.id.fragment_kudong_paihag_bumen_btn4:
			setBtnBg(4);
			curtype = "4";
			pageIndex = 0 ;
			pageIndex2 = 0 ;
			isrefresh = 1;
			getNewData2(branchId);
			loadKickUserList();
			getNewData();
			loadlikeBrankList();
			break;
		case R.id.paihang_bumen_ll_top:
			// Showing people relabels the column titles for that list, flips the arrow icon and
			// reloads people from offset 0; going back only restores the titles and visibility,
			// keeping ja1 as it was.
			if(llInclude.getVisibility() == View.GONE){
				tvtitle1.setText("头像");
				tvtitle2.setText("昵称");
				tvtitle3.setText("个人累计步数");
				tvtitle4.setText("踢");
				tvShowDetails.setImageResource(R.mipmap.u102white_down);
				llInclude.setVisibility(View.VISIBLE);
				listviewBumen.setVisibility(View.GONE);
				pageIndex2 = 0;
				getNewData2(branchId);
				loadKickUserList();
			}else{
				tvtitle1.setText("排名");
				tvtitle2.setText("部门");
				tvtitle3.setText("累计平均步数");
				tvtitle4.setText("赞");
				tvShowDetails.setImageResource(R.mipmap.u102white);
				llInclude.setVisibility(View.GONE);
				listviewBumen.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	
	//==============================部门排名的网络请求===========================

	/**
	 * 获取部门排名数据
	 */
	public void getData() {
		// Loads one page of 20 department rows from the day-ranking request, which takes no
		// ranking type. Handling matches getNewData, except that setJa is only called when the
		// page had rows.
		BranchDayRanking request = new BranchDayRanking(
				String.valueOf(pageIndex), "20", new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("我是获取部门排名数据接口返回的json：", "" + response.toString());
						if (!"".equals(response.optString("state"))
								&& "0".equals(response.optString("state"))) {
							// Offset 0 marks a fresh load, so the old rows are dropped before the
							// new page is appended.
							if (pageIndex == 0) {
								ja1 = new JSONArray();
							}
							JSONArray body = response.optJSONArray("body");
							if (body != null && body.length() > 0) {
								subArrayToArray(body, 1);
								if(isrefresh == 1){
									setFirstData();
								}
								// With isrefresh 1 the header has just taken row 0, so a first
								// page of 20 rows leaves 19 in ja1 and sets pageIndex to 19.
								pageIndex = ja1.length();
								bumenAdapter.setJa(ja1 , jaLikes);
							} else {
								Toast.makeText(activity, "没有更多数据啦",
										Toast.LENGTH_LONG).show();
							}
							listviewBumen.onRefreshComplete();
						} else {
							Toast.makeText(activity, "登录超时",
									Toast.LENGTH_LONG).show();
							listviewBumen.onRefreshComplete();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("我是获取部门排名数据接口返回的error：",
								"" + error.toString() + error.getMessage());
						listviewBumen.onRefreshComplete();
					}
				}, activity);
		// Tagging by activity lets every request of this screen be cancelled together through the
		// queue by that tag.
		request.setTag(activity);
		mRequestQueue.add(request);
	}
	
	/**
	 * 获取新数据（点击顶部按钮之后获取数据）
	 */
	public void getNewData(){
		// Same flow as getData, but the request also carries curtype, and setJa runs even when the
		// page is empty, so a fresh load with no rows shows an empty list.
		BranchRanking request = new BranchRanking(curtype ,
				String.valueOf(pageIndex), "20", new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("我是获取部门排名数据接口返回的json：", "" + response.toString());
						if (!"".equals(response.optString("state"))
								&& "0".equals(response.optString("state"))) {
							if (pageIndex == 0) {
								ja1 = new JSONArray();
							}
							JSONArray body = response.optJSONArray("body");
							if (body != null && body.length() > 0) {
								subArrayToArray(body, 1);
								// isrefresh is set to 1 by initView, pull-down and the type buttons
								// and to 0 by pull-up, so only those fresh loads move their first
								// entry into the header.
								if(isrefresh == 1){
									setFirstData();
								}
								// Only a non-empty page moves the offset; an empty one leaves it,
								// so the next pull-up asks for the same offset again.
								pageIndex = ja1.length();
							} else {
								Toast.makeText(activity, "没有更多数据啦",
										Toast.LENGTH_LONG).show();
							}
							bumenAdapter.setJa(ja1 ,jaLikes);
							listviewBumen.onRefreshComplete();
						} else {
							Toast.makeText(activity, "登录超时",
									Toast.LENGTH_LONG).show();
							listviewBumen.onRefreshComplete();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("我是获取部门排名数据接口返回的error：",
								"" + error.toString() + error.getMessage());
						listviewBumen.onRefreshComplete();
					}
				}, activity);
		request.setTag(activity);
		mRequestQueue.add(request);
		
	}

	/**
	 * 获取部门2排行数据
	 */
	public void getData2(String branchId) {
		// Loads 20 people of the given department from the day-ranking request without the ranking
		// type; otherwise it handles the response like getNewData2.
		PersonDayRanking request = new PersonDayRanking(branchId ,
				String.valueOf(pageIndex2), "20", new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("我是获取部门2排名数据接口返回的json：", "" + response.toString());
						if (!"".equals(response.optString("state"))
								&& "0".equals(response.optString("state"))) {
							if (pageIndex2 == 0) {
								ja2 = new JSONArray();
							}
							JSONArray body = response.optJSONArray("body");
							if (body != null && body.length() > 0) {
								subArrayToArray(body, 2);
								pageIndex2 = ja2.length();
							} else {
								Toast.makeText(activity, "没有更多数据啦",
										Toast.LENGTH_LONG).show();
							}
							bumenOutputAdapter.setJa(ja2 ,jaLikes2);
							listviewBumenOutput.onRefreshComplete();
						} else {
							Toast.makeText(activity, "登录超时",
									Toast.LENGTH_LONG).show();
							listviewBumenOutput.onRefreshComplete();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("我是获取部门2排名数据接口返回的error：",
								"" + error.toString() + error.getMessage());
						listviewBumenOutput.onRefreshComplete();
					}
				}, activity);
		request.setTag(activity);
		mRequestQueue.add(request);
	}
	/**
	 * 获取部门2排名数据（新方法）
	 */
	public void getNewData2(String branchid){
		// Loads one page of 20 people for the given department and the current type. No row is
		// taken out for a header here, so pageIndex2 equals the number of people held, e.g. 40
		// after two full pages.
		UserRankingRequest request = new UserRankingRequest(curtype, branchid,
				String.valueOf(pageIndex2), "20", new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("我是获取部门2排名数据接口返回的json：", "" + response.toString());
						if (!"".equals(response.optString("state"))
								&& "0".equals(response.optString("state"))) {
							if (pageIndex2 == 0) {
								ja2 = new JSONArray();
							}
							JSONArray body = response.optJSONArray("body");
							if (body != null && body.length() > 0) {
								subArrayToArray(body, 2);
								pageIndex2 = ja2.length();
							} else {
								Toast.makeText(activity, "没有更多数据啦",
										Toast.LENGTH_LONG).show();
							}
							bumenOutputAdapter.setJa(ja2 ,jaLikes2);
							listviewBumenOutput.onRefreshComplete();
						} else {
							Toast.makeText(activity, "登录超时",
									Toast.LENGTH_LONG).show();
							listviewBumenOutput.onRefreshComplete();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("我是获取部门2排名数据接口返回的error：",
								"" + error.toString() + error.getMessage());
						listviewBumenOutput.onRefreshComplete();
					}
				}, activity);
		request.setTag(activity);
		mRequestQueue.add(request);
		
	}
	

	/** --------------排行榜上点赞--------------------- */
	/**
	 * 取消点赞
	 */
	public void unLikeBrank(String likeuser,final TextView tvnum,final int postions) {
		// Sends the unlike for one department and, on state "0", lowers its count by one both in
		// ja1 and on screen. Any other state shows the login-timeout toast; network errors are
		// only logged.
		BranchUnLikeUserRequest request = new BranchUnLikeUserRequest(likeuser,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("我是获取个人排名点过赞接口返回的json：", "" + response.toString());
						if (!"".equals(response.optString("state"))
								&& "0".equals(response.optString("state"))) {
							// Patches like_cnt in the row at the adapter position so a later
							// redraw keeps the new count; the count is stored back as a string,
							// and a missing or non-numeric value counts as 0 before the step.
							JSONObject j = (JSONObject) ja1.opt(postions);
							if(j != null){
								try {
									j.put("like_cnt", ""+(j.optInt("like_cnt" ,0) - 1));
									ja1.put(postions , j);
								} catch (JSONException e) {}
							}
							
							// The visible count is changed by parsing the TextView's current text,
							// so that text must be a plain integer or Integer.valueOf throws
							// NumberFormatException.
							tvnum.setText((Integer.valueOf(tvnum
									.getText().toString()) - 1) + "");
							// Reloads the liked ids so jaLikes follows the server after the
							// change.
							loadlikeBrankList();
						} else {
							Toast.makeText(activity, "登录超时",
									Toast.LENGTH_LONG).show();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("我是获取个人排名数据接口返回的error：",
								"" + error.toString() + error.getMessage());
					}
				}, activity);
		request.setTag(activity);
		mRequestQueue.add(request);
	}

	/**
	 * 点赞
	 */
	public void likeBrank(String likeuser,final TextView tvnum,final int postions) {
		// Mirror of unLikeBrank that adds one; state "1" is a refusal from the server, shown with
		// its reason text, and leaves the counts untouched.
		BranchLikeUserRequest request = new BranchLikeUserRequest(likeuser,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("我是获取个人排名点过赞接口返回的json：", "" + response.toString());
						if (!"".equals(response.optString("state"))
								&& "0".equals(response.optString("state"))) {
							JSONObject j = (JSONObject) ja1.opt(postions);
							if(j != null){
								try {
									j.put("like_cnt", ""+(j.optInt("like_cnt" ,0) + 1));
									ja1.put(postions , j);
								} catch (JSONException e) {}
							}
							tvnum.setText((Integer.valueOf(tvnum
									.getText().toString()) + 1) + "");
							loadlikeBrankList();
						} else if (!"".equals(response.optString("state"))
								&& "1".equals(response.optString("state"))) {
							Toast.makeText(activity, response.optString("reason"),
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(activity, "登录超时",
									Toast.LENGTH_LONG).show();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("我是获取个人排名数据接口返回的error：",
								"" + error.toString() + error.getMessage());
					}
				}, activity);
		request.setTag(activity);
		mRequestQueue.add(request);
	}

	/**
	 * Fetches the ids this user has liked and pushes them to the department adapter together with
	 * the current ja1.
	 */
	public void loadlikeBrankList() {
		BranchLikeUserListRequest request = new BranchLikeUserListRequest(
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("我是获取个人排名点过赞接口返回的json：", "" + response.toString());
						if (!"".equals(response.optString("state"))
								&& "0".equals(response.optString("state"))) {
							// jaLikes ends up as the response body, which is null when body is
							// missing or not an array.
							jaLikes = new JSONArray();
							jaLikes = response.optJSONArray("body");
							bumenAdapter.setJa(ja1, jaLikes);
						} else {
							Toast.makeText(activity, "登录超时",
									Toast.LENGTH_LONG).show();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("我是获取个人排名数据接口返回的error：",
								"" + error.toString() + error.getMessage());
					}

				}, activity);
		request.setTag(activity);
		mRequestQueue.add(request);
	}
	
	
	/**----------------------被踢的人-------------------------*/
	/**
	 * 拉取被踢列表
	 * */
	public void loadKickUserList(){
		// Same pattern as loadlikeBrankList for the people list: replaces jaLikes2 and redraws
		// with the current ja2.
		PersonKickUserListRequest request = new PersonKickUserListRequest(
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("我是获取个人排名点过赞接口返回的json：", "" + response.toString());
						if (!"".equals(response.optString("state"))
								&& "0".equals(response.optString("state"))) {
							jaLikes2 = new JSONArray();
							jaLikes2 = response.optJSONArray("body");
							bumenOutputAdapter.setJa(ja2, jaLikes2);
						} else {
							Toast.makeText(activity, "登录超时",
									Toast.LENGTH_LONG).show();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("我是获取个人排名数据接口返回的error：",
								"" + error.toString() + error.getMessage());
					}

				}, activity);
		request.setTag(activity);
		mRequestQueue.add(request);
	}

	/**
	 * 踢
	 */
	public void kickUser(String recordid, final TextView tvnum ,final int postions) {

		// Kicks the person with the given record id; on state "0" kick_cnt in ja2 and the visible
		// number each rise by one and the kick list is reloaded, and on state "1" the server's
		// reason is shown.
		PersonKickUserRequest request = new PersonKickUserRequest(recordid,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("我是获取个人排名点过赞接口返回的json：", "" + response.toString());
						if (!"".equals(response.optString("state"))
								&& "0".equals(response.optString("state"))) {
							JSONObject j = (JSONObject) ja2.opt(postions);
							if(j != null){
								try {
									j.put("kick_cnt", ""+(j.optInt("kick_cnt" ,0) + 1));
									ja2.put(postions , j);
								} catch (JSONException e) {}
							}
							tvnum.setText((Integer.valueOf(tvnum
									.getText().toString()) + 1) + "");
							loadKickUserList();
						} else if (!"".equals(response.optString("state"))
								&& "1".equals(response.optString("state"))) {
							Toast.makeText(activity,
									response.optString("reason"), Toast.LENGTH_LONG)
									.show();
						} else {
							Toast.makeText(activity, "登录超时",
									Toast.LENGTH_LONG).show();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("我是获取个人排名数据接口返回的error：",
								"" + error.toString() + error.getMessage());
					}
				}, activity);
		request.setTag(activity);
		mRequestQueue.add(request);
	}

	/**
	 * 取消踢
	 */
	public void unkickUser(String recordid, final TextView tvnum , final int postions) {
		// Reverse of kickUser without a state "1" branch; any state other than "0" gives the
		// login-timeout toast.
		PersonUnKickUserRequest request = new PersonUnKickUserRequest(recordid,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("我是获取个人排名点过赞接口返回的json：", "" + response.toString());
						if (!"".equals(response.optString("state"))
								&& "0".equals(response.optString("state"))) {
							JSONObject j = (JSONObject) ja2.opt(postions);
							if(j != null){
								try {
									j.put("kick_cnt", ""+(j.optInt("kick_cnt" ,0) - 1));
									ja2.put(postions , j);
								} catch (JSONException e) {}
							}
							tvnum.setText((Integer.valueOf(tvnum
									.getText().toString()) - 1) + "");
							loadKickUserList();
						} else {
							Toast.makeText(activity, "登录超时",
									Toast.LENGTH_LONG).show();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("我是获取个人排名数据接口返回的error：",
								"" + error.toString() + error.getMessage());
					}
				}, activity);
		request.setTag(activity);
		mRequestQueue.add(request);
	}

	
	/**第一名的数据设置*/
	public void setFirstData(){
		// Needs ja1 to hold at least one row, which holds because it runs only after a non-empty
		// body was appended; each path that sets isrefresh to 1 also resets the offset to 0, so
		// row 0 is the first row of that response.
		joFirst = new JSONObject();
		joFirst = (JSONObject) ja1.opt(0);
		// Later people requests use this branchId, so the people list follows the department shown
		// in the header.
		branchId = joFirst.optString("branch_id");
		tvFirst1.setText(joFirst.optString("rank"));
		tvFirst2.setText(joFirst.optString("name"));
		tvFirst3.setText(joFirst.optString("avg_sum_step"));
		
		// Font size shrinks with text length so longer values fit: a rank of 4 characters gets 16,
		// 5 gets 12 and any other length 20; for steps, "1234567" (7 characters) gets 19, lengths
		// 6 and 8 get 22 and 16, and others 24.
		if(tvFirst1.getText().toString().length() == 4){
			tvFirst1.setTextSize(16);
		}else if(tvFirst1.getText().toString().length() == 5){
			tvFirst1.setTextSize(12);
		}else{
			tvFirst1.setTextSize(20);
		}
		
		
		if(tvFirst3.getText().toString().length() == 6){
			tvFirst3.setTextSize(22);
		}else if(tvFirst3.getText().toString().length() == 7){
			tvFirst3.setTextSize(19);
		}else if(tvFirst3.getText().toString().length() == 8){
			tvFirst3.setTextSize(16);
		}else {
			tvFirst3.setTextSize(24);
		}
		
		
		
		// Rebuilds ja1 without row 0 so the header row is not repeated in the list; e.g. 20 rows
		// become 19, each shifted down by one, and these shifted indexes are the positions the
		// like callbacks use.
		newJa1 = new JSONArray();
		for (int i = 0; i < ja1.length(); i++) {
			// 去掉第0条
			if (i > 0) {
				newJa1.put(ja1.opt(i));
			}
		}
		ja1 = new JSONArray();
		ja1 = newJa1;
		
	}

	/**
	 * 合并jsonArray
	 * */
	public void subArrayToArray(JSONArray ja, int pagetype) {
		// Appends each element at the current end of ja1 for type 1 or ja2 for type 2, since put
		// at index length extends the array by one; any other type adds nothing.
		switch (pagetype) {
		case 1: // 部门排名
			for (int i = 0; i < ja.length(); i++) {
				try {
					ja1.put(ja1.length(), ja.opt(i));
				} catch (JSONException e) {
				}
			}
			break;
		case 2: // 部门2排名
			for (int i = 0; i < ja.length(); i++) {
				try {
					ja2.put(ja2.length(), ja.opt(i));
				} catch (JSONException e) {
				}
			}
			break;
		}
	}

	/**点赞/踢回调事件*/
	@Override
	public void doMyCheckedChange(boolean ischeck, String targetid,
			TextView tvnum , int postions) {
		// Routes by which list is showing: with the people list hidden a toggle likes or unlikes a
		// department, otherwise it kicks or unkicks a person; ischeck true adds and false removes.
		if(llInclude.getVisibility() == View.GONE){
			if (ischeck) {
				likeBrank(targetid, tvnum ,postions);
			} else {
				unLikeBrank(targetid, tvnum ,postions);
			}
		}else{
			if(ischeck){
				kickUser(targetid, tvnum ,postions);
			}else{
				unkickUser(targetid, tvnum ,postions);
			}
		}
	}
	
	/**设置btn的背景色*/
	public void setBtnBg(int type){
		// Resets all four buttons to gray before highlighting the chosen one, so exactly one is
		// highlighted for types 1 to 4 and none for any other value.
		btntype1.setBackgroundResource(R.drawable.paihang_btn_bggray);
		btntype2.setBackgroundResource(R.drawable.paihang_btn_bggray);
		btntype3.setBackgroundResource(R.drawable.paihang_btn_bggray);
		btntype4.setBackgroundResource(R.drawable.paihang_btn_bggray);
		switch(type){
		case 1:
			btntype1.setBackgroundResource(R.drawable.paihang_btn_bgtopcolor);
			break;
		case 2:
			btntype2.setBackgroundResource(R.drawable.paihang_btn_bgtopcolor);
			break;
		case 3:
			btntype3.setBackgroundResource(R.drawable.paihang_btn_bgtopcolor);
			break;
		case 4:
			btntype4.setBackgroundResource(R.drawable.paihang_btn_bgtopcolor);
			break;
		}
	
	}
	
	
	
}
