/*
 * Shows a personal ranking list in a pull-to-refresh list, where four buttons pick the ranking
 * type that is sent as curtype with each ranking request. Ranking rows build up in the shared
 * array ja, and the users the current user has liked are kept in jaLikes; both arrays go to the
 * adapter together whenever either one changes. The adapter calls back through doMyCheckedChange
 * when a like toggle changes. That call sends a like or unlike request and, on success, adjusts
 * the cached like count in ja and in the shown TextView, then reloads the liked list. Every
 * refresh path first resets or keeps pageIndex, then fires the ranking request and the liked-list
 * request together, so their responses can arrive in either order.
 */
package com.cyviro.traderunion.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.adapter.PaihangGerenAdapter;
import com.cyviro.traderunion.itf.OnMyCheckedChange;
import com.cyviro.traderunion.net.PersonDayRanking;
import com.cyviro.traderunion.net.PersonLikeUserListRequest;
import com.cyviro.traderunion.net.PersonLikeUserRequest;
import com.cyviro.traderunion.net.PersonUnLikeUserRequest;
import com.cyviro.traderunion.net.UserRankingRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人排行
 */
public class FragmentKudongGerenActivity extends BaseFragment implements OnMyCheckedChange, View.OnClickListener {
    private Activity activity;
    private PullToRefreshListView listview;
    private PaihangGerenAdapter adapter;
    private Button btntype1, btntype2, btntype3, btntype4;
    /**
     * ja holds ranking rows appended page by page and is rebuilt only when a response arrives with
     * pageIndex 0; jaLikes is replaced as a whole by each liked-list response.
     */
    private JSONArray ja, jaLikes;
    /**
     * Page offset sent with each ranking request; 0 means start over, and each non-empty response
     * moves it to the index of the last row held.
     */
    private int pageIndex = 0;
    /**
     * Ranking type "1" to "4", set by the four buttons; it starts at "1", so the first load uses
     * the first type.
     */
    private String curtype = "1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes on the layout's root element are not
        // applied.
        return inflater.inflate(R.layout.fragment_kudong_paihang_geren, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is cached first because initView finds every view through the activity
        // rather than through the fragment's own view, so the fragment layout must already be
        // attached.
        activity = getActivity();
        initView();
    }

    /**
     * The adapter is built on empty arrays before any request is sent, so each response can safely
     * call adapter.setJa.
     */
    public void initView() {
        pageIndex = 0;

        btntype1 = (Button) activity.findViewById(R.id.fragment_kudong_paihag_geren_btn1);
        btntype1.setOnClickListener(this);
        btntype2 = (Button) activity.findViewById(R.id.fragment_kudong_paihag_geren_btn2);
        btntype2.setOnClickListener(this);
        btntype3 = (Button) activity.findViewById(R.id.fragment_kudong_paihag_geren_btn3);
        btntype3.setOnClickListener(this);
        btntype4 = (Button) activity.findViewById(R.id.fragment_kudong_paihag_geren_btn4);
        btntype4.setOnClickListener(this);

        listview = (PullToRefreshListView) activity.findViewById(R.id.fragment_kudong_paihang_bumen_listview);
        // BOTH lets a pull down reload from the start and a pull up load the next page.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        ja = new JSONArray();
        jaLikes = new JSONArray();
        adapter = new PaihangGerenAdapter(activity, ja, jaLikes, this);
        listview.setAdapter(adapter);
        getNewData();
        getLikeData();
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes the next ranking response replace ja instead of appending
                // to it.
                pageIndex = 0;
                getNewData();
                getLikeData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageIndex is left as the last response set it, so this request asks for the rows
                // after those already shown.
                getNewData();
                getLikeData();
            }

        });
    }

    public void getData() {
        PersonDayRanking personDayRanking = new PersonDayRanking("", pageIndex + "", "20", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("我是获取个人排名数据接口返回的json：", response.toString());
                if ("".equals(response.optString("state")) || !"0".equals(response.optString("state"))) {
                    Toast.makeText(activity, "登录超时", Toast.LENGTH_LONG).show();
                    listview.onRefreshComplete();
                    return;
                }
                if (pageIndex == 0) {
                    ja = new JSONArray();
                }
                JSONArray jsonArray = response.optJSONArray("body");
                if (jsonArray != null && jsonArray.length() > 0) {
                    subArrayToArray(jsonArray);
                    pageIndex = ja.length() - 1;
                    Log.e("=============:", "我是走之前打印:" + ja.length());
                    Log.e("=============:", "我是走之后打印:" + ja.length());
                } else {
                    Toast.makeText(activity, "没有更多数据啦", Toast.LENGTH_SHORT).show();
                }
                adapter.setJa(ja, jaLikes);
                listview.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("我是获取个人排名数据接口返回的error：", error.toString() + error.getMessage());
                listview.onRefreshComplete();
            }
        }, activity);
        personDayRanking.setTag(activity);
        mRequestQueue.add(personDayRanking);
    }

    public void getNewData() {
        UserRankingRequest userRankingRequest = new UserRankingRequest(curtype, null, pageIndex + "", "20", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("我是获取个人排名数据接口返回的json：", response.toString());
                // Any state other than "0", including a missing one, is treated as a login
                // timeout; the refresh is still completed so the spinner stops.
                if ("".equals(response.optString("state")) || !"0".equals(response.optString("state"))) {
                    Toast.makeText(activity, "登录超时", Toast.LENGTH_LONG).show();
                    listview.onRefreshComplete();
                    return;
                }
                // The reset happens when the response arrives, not when the request is sent, so
                // old rows stay visible until the new ones come in.
                if (pageIndex == 0) {
                    ja = new JSONArray();
                }
                JSONArray jsonArray = response.optJSONArray("body");
                if (jsonArray != null && jsonArray.length() > 0) {
                    subArrayToArray(jsonArray);
                    // After a first page of 20 rows, ja has 20 entries and pageIndex becomes 19;
                    // after a second page of 20, ja has 40 entries and pageIndex becomes 39.
                    pageIndex = ja.length() - 1;
                    Log.e("=============:", "我是走之前打印:" + ja.length());
                    Log.e("=============:", "我是走之后打印:" + ja.length());
                } else {
                    Toast.makeText(activity, "没有更多数据啦", Toast.LENGTH_SHORT).show();
                }
                // The adapter is refreshed even when no rows were added, so a page-0 reset with an
                // empty body clears the list.
                adapter.setJa(ja, jaLikes);
                listview.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("我是获取个人排名数据接口返回的error：", error.toString() + error.getMessage());
                listview.onRefreshComplete();
            }
        }, activity);
        userRankingRequest.setTag(activity);
        mRequestQueue.add(userRankingRequest);
    }

    public void getLikeData() {
        PersonLikeUserListRequest personLikeUserListRequest = new PersonLikeUserListRequest(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("我是获取个人排名点过赞接口返回的json：", response.toString());
                // No onRefreshComplete here; the ranking request's callbacks end the refresh.
                if ("".equals(response.optString("state")) || !"0".equals(response.optString("state"))) {
                    Toast.makeText(activity, "登录超时", Toast.LENGTH_LONG).show();
                    return;
                }
                jaLikes = new JSONArray();
                // optJSONArray returns null when body is missing, so jaLikes can become null and
                // is passed to the adapter as null.
                jaLikes = response.optJSONArray("body");
                adapter.setJa(ja, jaLikes);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("我是获取个人排名数据接口返回的error：", error.toString() + error.getMessage());
            }
        }, activity);
        personLikeUserListRequest.setTag(activity);
        mRequestQueue.add(personLikeUserListRequest);
    }

    /**
     * Appends each element of arr to the end of ja in order, since putting at index ja.length()
     * adds one slot; an element that put rejects is skipped without notice.
     */
    public void subArrayToArray(JSONArray arr) {
        for (int i = 0; i < arr.length(); i++) {
            try {
                ja.put(ja.length(), arr.opt(i));
            } catch (JSONException e) {
            }
        }
    }

    /**
     * positino is the row index in ja, the same array the adapter shows, and tvnum is that row's
     * count view.
     */
    public void likeUser(final String id, final TextView tvnum, final int positino) {
        PersonLikeUserRequest personLikeUserRequest = new PersonLikeUserRequest(id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("我是获取个人排名点过赞接口返回的json：", response.toString());
                // State "1" shows the server's reason text; any other state other than "0" is
                // treated as a login timeout, and in both cases nothing local changes.
                if ("".equals(response.optString("state")) || !"0".equals(response.optString("state"))) {
                    if (!"".equals(response.optString("state")) && "1".equals(response.optString("state"))) {
                        Toast.makeText(activity, response.optString("reason"), Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        Toast.makeText(activity, "登录超时", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                JSONObject jo = (JSONObject) ja.opt(positino);
                // Row 0 is read so that its count can be kept in step when it holds the same
                // account as the liked row.
                JSONObject jo2 = (JSONObject) ja.opt(0);
                if (jo != null) {
                    try {
                        // like_cnt is stored back as a string; optInt also reads a numeric string,
                        // so "4" becomes "5".
                        jo.put("like_cnt", String.valueOf(jo.optInt("like_cnt", 0) + 1));
                        ja.put(positino, jo);
                        if (jo2.optInt("account_id", 0) == jo.optInt("account_id", 0)) {
                            jo2.put("like_cnt", String.valueOf(jo2.optInt("like_cnt", 0) + 1));
                            ja.put(0, jo2);
                        }
                    } catch (JSONException e) {
                    }
                }
                // The view's text must parse as an integer, or parseInt throws
                // NumberFormatException.
                tvnum.setText((Integer.parseInt(tvnum.getText().toString()) + 1) + "");
                // Reloading the liked list keeps the adapter's toggle states in line with the
                // server.
                getLikeData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("我是获取个人排名数据接口返回的error：", error.toString() + error.getMessage());
            }
        }, activity);
        personLikeUserRequest.setTag(activity);
        mRequestQueue.add(personLikeUserRequest);
    }

    /**
     * Mirror of likeUser that lowers the counts by one, but every state other than "0" is reported
     * as a login timeout, with no separate branch for state "1".
     */
    public void unLikeUser(final String id, final TextView tvnum, final int position) {
        PersonUnLikeUserRequest personUnLikeUserRequest = new PersonUnLikeUserRequest(id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("我是获取个人排名点过赞接口返回的json：", response.toString());
                if ("".equals(response.optString("state")) || !"0".equals(response.optString("state"))) {
                    Toast.makeText(activity, "登录超时", Toast.LENGTH_LONG).show();
                    return;
                }
                JSONObject jo = (JSONObject) ja.opt(position);
                JSONObject jo2 = (JSONObject) ja.opt(0);
                if (jo != null) {
                    try {
                        // A row whose like_cnt is 3 is stored as "2"; a missing count reads as 0
                        // and becomes "-1".
                        jo.put("like_cnt", String.valueOf(jo.optInt("like_cnt", 0) - 1));
                        ja.put(position, jo);
                        if (jo2.optInt("account_id", 0) == jo.optInt("account_id", 0)) {
                            jo2.put("like_cnt", String.valueOf(jo2.optInt("like_cnt", 0) - 1));
                            ja.put(0, jo2);
                        }
                    } catch (JSONException e) {
                    }
                }
                tvnum.setText((Integer.parseInt(tvnum.getText().toString()) - 1) + "");
                getLikeData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("我是获取个人排名数据接口返回的error：", error.toString() + error.getMessage());
            }
        }, activity);
        personUnLikeUserRequest.setTag(activity);
        mRequestQueue.add(personUnLikeUserRequest);
    }

    /**
     * Called by the adapter: a checked toggle sends a like for userId, an unchecked one sends an
     * unlike, each with the row's count view and position.
     */
    @Override
    public void doMyCheckedChange(boolean isChecked, String userId, TextView view, int position) {
        if (isChecked) {
            likeUser(userId, view, position);
        } else {
            unLikeUser(userId, view, position);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button highlights itself, sets curtype (the third button gives "3"), resets
        // pageIndex to 0 and reloads both lists, so the new type replaces the shown rows.
        switch (v.getId()) {
            case R.id.fragment_kudong_paihag_geren_btn1:
                setBtnBg(1);
                curtype = "1";
                pageIndex = 0;
                getNewData();
                getLikeData();
                break;
            case R.id.fragment_kudong_paihag_geren_btn2:
                setBtnBg(2);
                curtype = "2";
                pageIndex = 0;
                getNewData();
                getLikeData();
                break;
            case R.id.fragment_kudong_paihag_geren_btn3:
                setBtnBg(3);
                curtype = "3";
                pageIndex = 0;
                getNewData();
                getLikeData();
                break;
            case R.id.fragment_kudong_paihag_geren_btn4:
                setBtnBg(4);
                curtype = "4";
                pageIndex = 0;
                getNewData();
                getLikeData();
                break;
        }
    }

    /**
     * All four buttons are set to gray first so that only the chosen one is highlighted; a type
     * outside 1 to 4 leaves all four gray.
     */
    public void setBtnBg(int type) {
        btntype1.setBackgroundResource(R.drawable.paihang_btn_bggray);
        btntype2.setBackgroundResource(R.drawable.paihang_btn_bggray);
        btntype3.setBackgroundResource(R.drawable.paihang_btn_bggray);
        btntype4.setBackgroundResource(R.drawable.paihang_btn_bggray);
        switch (type) {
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
