/*
 * Shows the pending requests to join one club and lets the user add each applicant to the group.
 * The list comes from locally cached unread messages, looked up by the group id in the launching
 * intent. The adapter gets this activity as its button callback, so a tapped row reaches
 * applyUserToGroup and then AddGroupRequest, which sends the add request through the shared
 * request queue. When the server returns state "0", the applicant's cached message is removed and
 * the list is reloaded from the cache, so that entry drops out.
 */
package com.cyviro.traderunion.activity.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.activity.BaseActivity;
import com.cyviro.traderunion.adapter.GroupApplyListAdapter;
import com.cyviro.traderunion.itf.OnMyApplyBtnCheckedListener;
import com.cyviro.traderunion.net.ConversationAddGroupRequest;
import com.cyviro.traderunion.util.Tools;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupApplyListActivity extends BaseActivity implements View.OnClickListener,OnMyApplyBtnCheckedListener{
    private LinearLayout llReturn;
    private TextView tvTitle;
    private PullToRefreshListView listview;
    private GroupApplyListAdapter adapter;
    private  JSONArray ja;
    private  String groudId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_all_body);
        init();
    }

    public void init(){
        Intent intent = getIntent();
        groudId = intent.getStringExtra("groud_id");
        // The group id is needed both for the cache lookup and for every add request, so a missing
        // id shows a retry message and closes the screen.
        if (Tools.isEmptyString(groudId)){
            Toast.makeText(this,"俱乐部信息获取异常,请重试",Toast.LENGTH_LONG).show();
            finish();
        }
        // The cache lookup can return null; an empty array stands in so the adapter and later
        // reloads always get a non-null array.
        ja = Tools.getUnReadMsg(groudId);
        if(ja == null){
            ja = new JSONArray();
        }
        llReturn = (LinearLayout) findViewById(R.id.common_title_ll_return);
        llReturn.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.common_title_tv);
        tvTitle.setText("加入俱乐部申请");
        listview = (PullToRefreshListView)findViewById(R.id.all_body_listview);
        // Pull-to-refresh is turned off, so the list only changes after a successful add.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new GroupApplyListAdapter(this,ja,this);
        listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_title_ll_return:
                finish();
                break;
        }

    }
    @Override
    public void applyUserToGroup(int pstion , String userId) {
      AddGroupRequest(pstion,userId);
    }
    /**
     * The request carries the group id and the applicant's user id. Only a "0" state changes
     * anything; other states do nothing, and network errors are only logged.
     */
    public void AddGroupRequest(final int position, final String userId){
      ConversationAddGroupRequest conversationAddGroupRequest = new ConversationAddGroupRequest(groudId,userId, new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject response) {
              if ("0".equals(response.optString("state"))) {
                  Log.e("我是加入群的接口返回的json：",response.toString());
                  Toast.makeText(GroupApplyListActivity.this, "加入俱乐部成功",Toast.LENGTH_SHORT).show();
                  // The message is removed before the cache is read again, so the reloaded array
                  // no longer holds this applicant and setJa replaces the adapter's data with it.
                  Tools.removeHisReadMsg(userId,groudId);
                  ja = Tools.getUnReadMsg(groudId);
                  if(ja == null){
                      ja = new JSONArray();
                  }
                  adapter.setJa(ja);
              }
          }
      }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
              Log.e("我是加入群的接口的失败：",error.toString() + error.getMessage());

          }
      },this);
        // Tagging with the activity lets queued requests be cancelled by tag through the Volley
        // queue.
        conversationAddGroupRequest.setTag(this);
        mRequestQueue.add(conversationAddGroupRequest);


    }
}
