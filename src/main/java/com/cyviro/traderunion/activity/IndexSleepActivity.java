/*
 * Shows a paged list of sleep records, with pull-down to reload from the start and pull-up to
 * fetch the next block. onCreate picks a layout from Constant.curWatchType, then initView binds
 * the views, gives SleepListAdapter a shared JSONArray, fires the first request and registers the
 * refresh listener. getData sends pageIndex and a size of "20" through SleepListRequest. On
 * success it appends the body rows with subArrayToArray and refreshes the adapter. ja and
 * pageIndex persist between requests, and every response path calls onRefreshComplete.
 */
package com.cyviro.traderunion.activity;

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
import com.cyviro.traderunion.adapter.SleepListAdapter;
import com.cyviro.traderunion.net.SleepListRequest;
import com.cyviro.traderunion.util.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexSleepActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView listview;
    private SleepListAdapter adapter;
    private LinearLayout llReturn;
    private TextView tvTitle;
    /**
     * All sleep rows loaded so far. A success response replaces it with a new array when pageIndex
     * is 0; otherwise rows are appended.
     */
    private JSONArray ja;
    /**
     * Start offset for the next request. It is set to the count of rows held after each non-empty
     * page and back to 0 by a pull-down.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value of 1 selects fragment_index_sleep. A value of 2, or any other value, uses
        // fragment_index_sleep2, so both layouts must provide the title bar ids and
        // fragment_index_jifen_listview that initView looks up.
        if(Constant.curWatchType==1){
            setContentView(R.layout.fragment_index_sleep);
        }else if(Constant.curWatchType==2){
            setContentView(R.layout.fragment_index_sleep2);
        }else {
            setContentView(R.layout.fragment_index_sleep2);
        }
        initView();
    }

    public void initView(){
        llReturn = (LinearLayout)findViewById(R.id.common_title_ll_return);
        llReturn.setOnClickListener(this);
        tvTitle = (TextView)findViewById(R.id.common_title_tv);
        tvTitle.setText("睡眠明细");
        listview = (PullToRefreshListView)findViewById(R.id.fragment_index_jifen_listview);
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        ja = new JSONArray();
        adapter = new SleepListAdapter(this,ja);
        listview.setAdapter(adapter);
        // The first load runs with pageIndex 0, before the refresh listener is attached.
        getData();
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // With pageIndex at 0, the response handler starts a new array instead of
                // appending.
                pageIndex =0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                getData();
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_title_ll_return:
                finish();
                break;
        }
    }
    public void getData(){
        SleepListRequest request = new SleepListRequest(String.valueOf(pageIndex), "20",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject o) {
                        Log.e("我是获取积分和睡眠接口返回的json：",o.toString());
                        // A missing state reads as an empty string and fails this test. Only "0"
                        // is treated as success; anything else shows the timeout toast.
                        if(!"".equals(o.optString("state")) && "0".equals(o.optString("state"))){
                            if(pageIndex==0){
                                ja = new JSONArray();
                            }
                            JSONArray jsonArray = o.optJSONArray("body");
                            if(jsonArray!=null && jsonArray.length()>0){

                                subArrayToArray(jsonArray);
                                // Example: 20 rows on the first page set pageIndex to 20; a second
                                // page of 5 rows raises it to 25, which the next pull-up sends.
                                pageIndex = ja.length();
                                adapter.setJa(ja);
                            }else {
                                Toast.makeText(IndexSleepActivity.this, "没有更多数据啦", Toast.LENGTH_SHORT).show();
                            }
                            // Stops the pull indicator for both the empty and non-empty outcomes.
                            listview.onRefreshComplete();

                        }else {
                            Toast.makeText(IndexSleepActivity.this,"登录超时",Toast.LENGTH_LONG).show();
                            listview.onRefreshComplete();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("我是获取积分和睡眠接口返回的error：",volleyError.toString() + volleyError.getMessage());
                        listview.onRefreshComplete();
                    }
                }, this);
        request.setTag(this);
        mRequestQueue.add(request);
    }

    /**
     * Appends each element of the incoming page (the parameter, which hides the field) to the end
     * of this.ja in order. A JSONException on put is swallowed, and that element is skipped.
     */
    public void subArrayToArray(JSONArray ja){
        for(int i=0;i<ja.length();i++){
            try {
                this.ja.put((this.ja.length()),ja.opt(i));
            }catch (JSONException e){
            }

        }

    }
}
