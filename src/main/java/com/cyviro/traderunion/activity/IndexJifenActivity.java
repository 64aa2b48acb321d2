/*
 * Shows a paged list of score records fetched from the server, with pull-down to reload from the
 * start and pull-up to fetch the next block. initView binds the title bar and list, gives
 * JifenListAdapter a shared JSONArray, starts the first request, and only then registers the
 * refresh listener. getData sends pageIndex and a fixed size of "20" through ScoreListRequest on
 * mRequestQueue. Its listener appends each returned row with subArrayToArray and passes the grown
 * array back to the adapter. The fields ja and pageIndex carry state from one request to the next,
 * and every response path ends the refresh animation.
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
import com.cyviro.traderunion.adapter.JifenListAdapter;
import com.cyviro.traderunion.net.ScoreListRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexJifenActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView listview;
    private JifenListAdapter adapter;
    private LinearLayout llReturn;
    private TextView tvTitle;
    /**
     * Holds the rows from every page loaded so far. It is replaced by a fresh array when a success
     * response arrives while pageIndex is 0; otherwise it only grows.
     */
    private JSONArray ja;
    /**
     * Offset sent as the first request argument. 0 means start over; after each non-empty page it
     * becomes the number of rows held.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_index_jifen);
        initView();
    }

    public void initView(){
        llReturn = (LinearLayout)findViewById(R.id.common_title_ll_return);
        llReturn.setOnClickListener(this);
        tvTitle = (TextView)findViewById(R.id.common_title_tv);
        tvTitle.setText("积分明细");
        listview = (PullToRefreshListView)findViewById(R.id.fragment_index_jifen_listview);
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        ja = new JSONArray();
        adapter = new JifenListAdapter(this,ja);
        listview.setAdapter(adapter);
        getData();
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Resetting to 0 makes the next success response throw away the old rows instead
                // of appending to them.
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
        ScoreListRequest request = new ScoreListRequest(String.valueOf(pageIndex), "20",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject o) {
                        Log.e("我是获取积分和睡眠接口返回的json：",o.toString());
                        // optString returns an empty string for a missing key, so only an explicit
                        // "0" counts as success. Any other state, including none, falls through to
                        // the timeout toast.
                        if(!"".equals(o.optString("state")) && "0".equals(o.optString("state"))){
                            if(pageIndex==0){
                                ja = new JSONArray();
                            }
                            JSONArray jsonArray = o.optJSONArray("body");
                            if(jsonArray!=null && jsonArray.length()>0){

                                subArrayToArray(jsonArray);
                                // Example: the first page returns 20 rows, so pageIndex becomes 20
                                // and the next pull-up asks from 20. A later page of 7 rows makes
                                // it 27.
                                pageIndex = ja.length();
                                adapter.setJa(ja);
                            }else {
                                Toast.makeText(IndexJifenActivity.this, "没有更多数据啦", Toast.LENGTH_SHORT).show();
                            }
                            // Reached on every path, and the error listener does the same, so the
                            // pull indicator is always dismissed.
                            listview.onRefreshComplete();

                        }else {
                            Toast.makeText(IndexJifenActivity.this,"登录超时",Toast.LENGTH_LONG).show();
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
        // Tags the request with this activity so the queue can find it by that tag.
        request.setTag(this);
        mRequestQueue.add(request);
    }

    /**
     * The parameter shadows the field, so this.ja is the destination and ja is the incoming page.
     * Each element is put at the current length, which appends the rows in order. An element whose
     * put throws JSONException is silently left out.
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
