/*
 * Loads the union activity entries once on start. It shows them in a plain list, or shows a reason
 * from the server in place of the list. init binds the title bar, tip text and list, gives
 * FragmentTradeAdapter an empty array, and calls getData1. getData1's listener branches on the
 * response state. There is no paging or pull-to-refresh, so the request runs once each time the
 * activity is created.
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
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.adapter.FragmentTradeAdapter;
import com.cyviro.traderunion.net.UnionActivityRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexTradeActivity extends BaseActivity implements View.OnClickListener {

    private FragmentTradeAdapter adapter;
    private ListView listview;
    private LinearLayout llReturn;
    private TextView tvTip;
    private TextView tvTitle;
    private JSONArray ja;
    /**
     * Value of the "index" intent extra, read in init with 1 as the default.
     */
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_trade);
        init();
    }

    public void init(){
        llReturn = (LinearLayout)findViewById(R.id.common_title_ll_return);
        llReturn.setOnClickListener(this);
        tvTitle = (TextView)findViewById(R.id.common_title_tv);
        tvTitle.setText("家园宣传板");
        tvTip = (TextView)findViewById(R.id.index_trade_tv_tips);
        index = getIntent().getIntExtra("index",1);
        listview = (ListView)findViewById(R.id.fragment_message_listview);
            ja = new JSONArray();
            adapter = new FragmentTradeAdapter(this,ja);
            listview.setAdapter(adapter);
            getData1();

    }

    public void getData1(){
        UnionActivityRequest request = new UnionActivityRequest(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject o) {
                Log.e("我是公会活动接口返回的json：",o.toString());
                if(!"".equals(o.optString("state")) && "0".equals(o.optString("state"))){
                    // The body replaces ja outright and may be null. The adapter sees it only when
                    // it has rows, so an empty body keeps whatever the adapter already shows.
                    ja = o.optJSONArray("body");
                    if(ja!=null && ja.length()>0){
                        adapter.setJa(ja,"家园宣传板");
                    }
                }else if(!"".equals(o.optString("state"))&&("1".equals(o.optString("state")))){
                    listview.setVisibility(View.GONE);
                    tvTip.setVisibility(View.VISIBLE);
                    tvTip.setText(o.optString("reason"));
                }else {
                    Toast.makeText(IndexTradeActivity.this,"登录超时",Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors are only logged: the list keeps its current contents, and nothing is
                // shown to the user.
                Log.e("我是公会活动接口返回的error：",volleyError.toString() + volleyError.getMessage());


            }
        }, this);
        request.setTag(this);
        mRequestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_title_ll_return:
                finish();
                break;
        }
    }
}
