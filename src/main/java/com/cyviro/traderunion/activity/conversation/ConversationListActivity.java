/*
 * Shows a paged, pull-to-refresh list of group conversations fetched from the server, and opens
 * either a RongIM group chat or a group detail screen when a row is tapped. Rows build up in a
 * shared JSONArray: each response either replaces it (first page) or appends to it, and pageIndex
 * tracks how many rows are held. A tap stores the row values in mitem. If RongIM is not connected,
 * a token is requested first, the client connects, and gotoChat runs from the success callback
 * using those stored values.
 */
package com.cyviro.traderunion.activity.conversation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.activity.BaseActivity;
import com.cyviro.traderunion.adapter.ConversationListAdapter;
import com.cyviro.traderunion.itf.OnMyClickCallBack;
import com.cyviro.traderunion.net.ConversationAllGroupRequest;
import com.cyviro.traderunion.net.GetConversationTokenRequest;
import com.cyviro.traderunion.util.Constant;
import com.cyviro.traderunion.util.Tools;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话列表界面
 */
public class ConversationListActivity extends BaseActivity implements View.OnClickListener,OnMyClickCallBack{

    private ImageView ivAdd;
    private LinearLayout llReturn;
    private TextView tvTitle;
    private ConversationListAdapter adapter;
    private PullToRefreshListView listview;
    /**
     * Rows from every loaded page; the adapter only sees a new array when it is passed in through
     * setJa.
     */
    private JSONArray ja;
    /**
     * Holds the number of rows loaded so far, not a page number, and is sent as the first request
     * argument.
     */
    private int pageIndex=0;
    /**
     * Values from the last tapped row, kept so gotoChat can still use them after the asynchronous
     * connect finishes.
     */
    private String[] mitem;
    /**
     * False until one empty response has arrived since onResume, so the first empty result after
     * resuming shows no toast.
     */
    private boolean isshowFirstToast=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_list);
        init();
        Constant.isFromIndexToGroup="0";
    }

    public void init(){
        llReturn=(LinearLayout) findViewById(R.id.common_title_ll_return);
        llReturn.setOnClickListener(this);

        tvTitle=(TextView)findViewById(R.id.common_title_tv);
        tvTitle.setText("家园驿站");

        ivAdd=(ImageView) findViewById(R.id.seal_more);
        ivAdd.setOnClickListener(this);

        listview=(PullToRefreshListView)findViewById(R.id.conversation_list_listview);

        // BOTH lets a pull-down reload from the start and a pull-up fetch the next page.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        ja=new JSONArray();
        // Passing this as the callback routes row taps to onItemClick.
        adapter= new ConversationListAdapter(this,this,ja);
        listview.setAdapter(adapter);

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes the response handler replace ja instead of appending to it.
                pageIndex=0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageIndex is left as is, so the request continues after the rows already held.
                getData();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so this is the initial load as well as a reload
        // whenever the screen returns to view.
        isshowFirstToast=false;
        pageIndex=0;
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_title_ll_return:
                finish();
                break;
            case R.id.seal_more:
                startActivity(new Intent(this,SelectFriendsActivity.class));
                break;
        }
    }

    public void getData(){

        // Requests 20 rows starting at pageIndex.
        ConversationAllGroupRequest cagr=
                new ConversationAllGroupRequest(pageIndex+"", "20", new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("我是获取所有群组数据接口返回的json：",response.toString());
                        // State "0" is success, "1" only ends the refresh, and anything else,
                        // including a missing state, shows a login-timeout toast; every branch
                        // stops the refresh spinner.
                        if (!"".equals(response.optString("state")) && "0".equals(response.optString("state"))) {
                            // A first-page response starts a fresh array so that reloaded rows are
                            // not duplicated.
                            if(pageIndex==0){
                                ja=new JSONArray();
                            }
                            JSONArray jaBody=response.optJSONArray("body");
                            if(jaBody!=null&&jaBody.length()>0){
                                subArrayToArray(jaBody);
                                // For example, a first page of 20 rows sets pageIndex to 20, and a
                                // following page of 15 sets it to 35.
                                pageIndex=ja.length();
                                adapter.setJa(ja);
                                Log.e("=============:","我是走之后打印:"+ja.length());
                            }else{
                                // Only empty responses after the first one since resuming show "no
                                // more data".
                                if(isshowFirstToast){
                                    Toast.makeText(ConversationListActivity.this, "没有更多数据啦", Toast.LENGTH_SHORT).show();
                                }
                                isshowFirstToast=true;
                            }
                            listview.onRefreshComplete();
                        } else if (!"".equals(response.optString("state")) && "1".equals(response.optString("state"))) {
                            listview.onRefreshComplete();
                        } else {
                            Toast.makeText(ConversationListActivity.this, "登录超时", Toast.LENGTH_LONG).show();
                            listview.onRefreshComplete();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("我是获取所有群组数据接口返回的error：",error.toString()+error.getMessage());
                        listview.onRefreshComplete();
                    }
                }, this);

        // Tagging with the activity lets queued requests be matched to this screen by tag.
        cagr.setTag(this);
        mRequestQueue.add(cagr);
    }

    /**
     * Appends each element at the current end of ja, keeping the server's order; an element whose
     * put throws a JSONException is skipped.
     */
    public void subArrayToArray(JSONArray pJa) {
        for (int i = 0; i < pJa.length(); i++) {
            try {
                ja.put(ja.length(), pJa.opt(i));
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onItemClick(String... values) {
        // Stored before the connection check because the not-connected path reaches gotoChat only
        // later, from the connect callback.
        mitem=values;
        Log.e("当前融云的连接状态：",""+RongIM.getInstance().getCurrentConnectionStatus().getValue());
        // Opens the chat at once when connected; otherwise it fetches a token and connects, and
        // the connect success callback opens the chat.
        if (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED == RongIM.getInstance().getCurrentConnectionStatus()) {
            gotoChat();
        } else {
            connectToRongYunConversation();
        }
    }

    public void gotoChat(){
        // Expects exactly three values: a flag, a target id and a title; any other length does
        // nothing.
        if(mitem!=null&&mitem.length==3){
            // Flag "1" opens the RongIM group chat for the target id with the given title; any
            // other flag opens the group detail screen.
            if(mitem[0].equals("1")){
                RongIM mRongIM = RongIM.getInstance();
                if(mRongIM!=null){
                    // Records which target id is being opened, in shared static state, before the
                    // chat starts.
                    Constant.curOpenTargetId = mitem[1];
                    mRongIM.startGroupChat(ConversationListActivity.this,mitem[1],mitem[2]);
                }
            }else{
                startActivity(new Intent(ConversationListActivity.this,NewGroupDetailActivity.class));
            }
        }
    }

    /**
     * Fetches a RongIM token from the server; a usable token is saved and then used to connect.
     */
    public void connectToRongYunConversation(){
        GetConversationTokenRequest gctr=
                new GetConversationTokenRequest(new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {
                        // 响应中含有 token，只记录状态
                        Log.e("我是获取融云token：",response.optString("state"));
                        // On state "0" with a non-empty token, the token is written synchronously
                        // under "loginToken", a progress dialog is shown and the connection
                        // starts; state "1" does nothing and other states show a login-timeout
                        // toast.
                        if (!"".equals(response.optString("state")) && "0".equals(response.optString("state"))) {
                            JSONObject jobBody=response.optJSONObject("body");
                            if(!"".equals(jobBody.optString("token"))){
                                SharedPreferences.Editor editor = MyApplication.getInstance().getSp().edit();
                                editor.putString("loginToken",jobBody.optString("token"));
                                editor.commit();
                                Tools.showNetDialog(ConversationListActivity.this);
                                connect(jobBody.optString("token"),ConversationListActivity.this);
                            }

                        } else if (!"".equals(response.optString("state")) && "1".equals(response.optString("state"))) {
                        } else {
                            Toast.makeText(ConversationListActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("我是获取融云token：返回error：",error.toString()+error.getMessage());
                    }
                }, this);

        gctr.setTag(this);
        mRequestQueue.add(gctr);
    }

    /**
     * 连接融云服务器
     */
    public void connect(String token, final Context context) {

        // The progress dialog shown by the caller is dismissed on every outcome below: success,
        // bad token, error, or running outside the main process.
        Log.d("融云===========", "正在建立与融云服务器的连接");

        // The connection is made only when running in the main process, whose name equals the
        // package name. Any other process skips it and closes the dialog.
        if (context.getApplicationInfo().packageName.equals(Tools.getCurProcessName(context.getApplicationContext()))) {

            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误
                 */
                @Override
                public void onTokenIncorrect() {
                    Log.d("融云===========", "连接融云失败,Token 已经过期");
                    Tools.dismissNetDialog();
                }

                /**
                 * 连接融云成功
                 */
                @Override
                public void onSuccess(String userid) {
                    Tools.dismissNetDialog();
                    // Sets the user info and attaches it to outgoing messages before the chat is
                    // opened.
                    RongIM.getInstance().setCurrentUserInfo(Constant.rongyun_userinfo);
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                    Log.d("融云===========", "连接融云成功:" + userid);
                    // The tapped club opens once connected.
                    gotoChat();
                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d("融云===========", "连接融云失败,失败errorCode 错误码，可到官网 查看错误码对应的注释:" + errorCode + "==" + errorCode.getMessage() +"==="+errorCode.getValue());
                    Tools.dismissNetDialog();
                }
            });

        } else {
            Tools.dismissNetDialog();
        }
    }

}
