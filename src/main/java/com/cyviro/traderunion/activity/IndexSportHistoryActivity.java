/*
 * Shows a paged history of per-day sport data, with pull-down to reload and pull-up to fetch more.
 * initView wires the title bar, attaches SportHistoryListAdapter to a shared JSONArray, calls
 * getData once, and then installs the refresh listener. getData builds a PersonDayDataRequest from
 * pageIndex and a size of "20", and queues it on mRequestQueue. Successful pages are appended by
 * subArrayToArray, after which pageIndex becomes the row count and the adapter gets the array.
 * Both the success and error listeners end the refresh state.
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
import com.cyviro.traderunion.adapter.SportHistoryListAdapter;
import com.cyviro.traderunion.net.PersonDayDataRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexSportHistoryActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView listview;
    private SportHistoryListAdapter adapter;
    private LinearLayout llReturn;
    private TextView tvTitle;
    /**
     * Accumulated history rows. The response handler swaps in a new array when pageIndex is 0 and
     * appends to the existing one otherwise.
     */
    private JSONArray ja;
    /**
     * Row offset passed as the first request argument; 0 means load from the beginning.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_index_sport_history);
        initView();
    }

    public void initView(){
        llReturn = (LinearLayout)findViewById(R.id.common_title_ll_return);
        llReturn.setOnClickListener(this);
        tvTitle = (TextView)findViewById(R.id.common_title_tv);
        tvTitle.setText("历史数据");
        listview = (PullToRefreshListView)findViewById(R.id.fragment_index_jifen_listview);
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        ja = new JSONArray();
        adapter = new SportHistoryListAdapter(this,ja);
        listview.setAdapter(adapter);
        getData();
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Zeroing the offset before the request makes its response rebuild the list from
                // scratch.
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
        PersonDayDataRequest request = new PersonDayDataRequest(String.valueOf(pageIndex), "20",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject o) {
                        Log.e("我是获取积分和睡眠接口返回的json：",o.toString());
                        // Success requires state to be exactly "0"; a missing key gives an empty
                        // string and is handled like any other failure, with the timeout toast.
                        if(!"".equals(o.optString("state")) && "0".equals(o.optString("state"))){
                            if(pageIndex==0){
                                ja = new JSONArray();
                            }
                            JSONArray jsonArray = o.optJSONArray("body");
                            if(jsonArray!=null && jsonArray.length()>0){

                                subArrayToArray(jsonArray);
                                // Example: an offset of 0 returning 20 rows gives 20; a following
                                // page of 20 gives 40, which the next pull-up requests.
                                pageIndex = ja.length();
                                adapter.setJa(ja);
                            }else {
                                Toast.makeText(IndexSportHistoryActivity.this, "没有更多数据啦", Toast.LENGTH_SHORT).show();
                            }
                            // Every branch ends the pull animation so the list can be pulled
                            // again.
                            listview.onRefreshComplete();

                        }else {
                            Toast.makeText(IndexSportHistoryActivity.this,"登录超时",Toast.LENGTH_LONG).show();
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
        // Marks the request with this activity as its tag before it is queued.
        request.setTag(this);
        mRequestQueue.add(request);
    }

    /**
     * Copies each element of the incoming page onto the end of the field this.ja, in order. The
     * parameter shares the field's name, hence the explicit this. Elements whose put throws
     * JSONException are dropped without notice.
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
