/*
 * Lists every member of the group named by the "groud_id" extra in a pull-to-refresh list, with no
 * branch or name filter. getData pages through the member search by offset: a pull down resets the
 * offset to 0 so the next success starts a fresh list, and a pull up appends the next batch. Rows
 * build up in datas and go to GroupAllBodyAdapter through setJa after each non-empty batch.
 */
package com.cyviro.traderunion.activity.conversation;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.activity.BaseActivity;
import com.cyviro.traderunion.adapter.GroupAllBodyAdapter;
import com.cyviro.traderunion.net.ConversationSearchUserRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupAllBodyActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llReturn;
    private TextView tvTitle;
    private PullToRefreshListView listview;

    private JSONArray datas;
    private GroupAllBodyAdapter adapter;
    /**
     * Offset of the next request, equal to the number of rows already loaded.
     */
    private int pageIndex = 0;
    private String groudId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_all_body);
        init();
    }

    public void init() {
        groudId = getIntent().getStringExtra("groud_id");
        llReturn = (LinearLayout) findViewById(R.id.common_title_ll_return);
        llReturn.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.common_title_tv);
        tvTitle.setText("全部家园成员");

        listview = (PullToRefreshListView) findViewById(R.id.all_body_listview);
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        datas = new JSONArray();
        adapter = new GroupAllBodyAdapter(this, datas);
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
        // Starts the first load from the top of the member list.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_title_ll_return:
                finish();
                break;
            default:
                break;
        }
    }

    public void getData() {
        // Empty branch and name arguments ask for members without filtering, 20 at a time.
        ConversationSearchUserRequest request = new ConversationSearchUserRequest(String.valueOf(pageIndex), "20", "",
                "", groudId, "1",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("我是获取所有user数据接口返回的json：", response.toString());
                        if (!"".equals(response.optString("state")) && "0".equals(response.optString("state"))) {
                            // Offset 0 starts a fresh array, so a pull down does not append a
                            // second copy of the rows.
                            if (pageIndex == 0) {
                                datas = new JSONArray();
                            }
                            JSONArray ja = response.optJSONArray("body");
                            if (ja != null && ja.length() > 0) {
                                subArrayToArray(ja);
                                // The next offset is the total row count, so it becomes 20 after a
                                // first full batch and 40 after the second.
                                pageIndex = datas.length();
                                adapter.setJa(datas);
                                Log.e("=============:", "我是走之后打印:" + datas.length());
                            } else {
                                Toast.makeText(GroupAllBodyActivity.this, "没有更多数据啦", Toast.LENGTH_SHORT).show();
                            }
                            listview.onRefreshComplete();
                        } else if ("".equals(response.optString("state")) || !"1".equals(response.optString("state"))) {
                            Toast.makeText(GroupAllBodyActivity.this, "登录超时", Toast.LENGTH_LONG).show();
                            listview.onRefreshComplete();
                        } else {
                            // State "1" is a refusal with a reason; the pull still ends.
                            listview.onRefreshComplete();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("我是获取所有user数据接口返回的error：", error.toString() + error.getMessage());
                // Ends the pull on network errors as well, so the refresh indicator stops.
                listview.onRefreshComplete();
            }
        }, this);
        request.setTag(this);
        mRequestQueue.add(request);
    }

    public void subArrayToArray(JSONArray ja) {
        for (int i = 0; i < ja.length(); i++) {
            try {
                // Appends each element at the end; an element whose put throws is skipped.
                datas.put(datas.length(), ja.opt(i));
            } catch (JSONException e) {
            }
        }
    }

}
