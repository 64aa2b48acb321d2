/*
 * Lists the clubs the current user belongs to and opens a chat for the one tapped, connecting to
 * RongIM first when it is not connected. The list is fetched in onResume and replaces the
 * adapter's data whenever the server returns a non-empty body. A tap arrives through onItemClick,
 * whose strings are kept in mitem so that gotoChat can read them later, including from the
 * asynchronous connect callback. When not connected, connectToRongYunConversation fetches a fresh
 * token, stores it under "loginToken", shows a progress dialog and calls connect. On success,
 * connect sets the user info and then calls gotoChat.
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
import com.cyviro.traderunion.net.ConversationUserGroupRequest;
import com.cyviro.traderunion.net.GetConversationTokenRequest;
import com.cyviro.traderunion.util.Constant;
import com.cyviro.traderunion.util.Tools;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyConversationListActivity  extends BaseActivity implements View.OnClickListener, OnMyClickCallBack {
    private LinearLayout llReturn;
    private TextView tvTitle;
    private ImageView ivAdd;
    private PullToRefreshListView listview;
    private ConversationListAdapter adapter;
    private JSONArray ja;
    /**
     * Strings of the last tapped row: index 0 is the type flag ("1" opens a group chat), index 1
     * is the target id and index 2 is the title passed to startGroupChat.
     */
    private  String[] mitem ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_list);
        init();
        // A global flag set each time this screen is created; this class never reads it.
        Constant.isFromIndexToGroup = "1";
    }
  public void init(){
      llReturn = (LinearLayout)findViewById(R.id.common_title_ll_return);
      llReturn.setOnClickListener(this);
      tvTitle = (TextView)findViewById(R.id.common_title_tv);
      tvTitle.setText("我的俱乐部");
      ivAdd = (ImageView) findViewById(R.id.seal_more);
      ivAdd.setOnClickListener(this);
      listview = (PullToRefreshListView) findViewById(R.id.conversation_list_listview);
      listview.setMode(PullToRefreshBase.Mode.DISABLED);
      // The list starts empty and is filled by getData once onResume runs.
      ja = new JSONArray();
      adapter = new ConversationListAdapter(this,this,ja);
      listview.setAdapter(adapter);
  }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this runs on the first display and again each time
        // the user returns, for example from SelectFriendsActivity.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_title_ll_return:
                finish();
                break;
            case R.id.seal_more:
                Intent intent = new Intent(this, SelectFriendsActivity.class);
                startActivity(intent);
                break;
        }
    }

     public void getData(){
         ConversationUserGroupRequest conversationUserGroupRequest = new ConversationUserGroupRequest(new Response.Listener<JSONObject>() {
             @Override
             public void onResponse(JSONObject response) {
                 Log.e("我是获取我的群组数据接口返回的json：",response.toString());
                     // State "0" means success, "1" is ignored, and any other state shows a login
                     // timeout. A missing or empty body leaves the list as it was, so clubs
                     // already shown stay on screen.
                     if ("0".equals(response.optString("state"))) {
                         ja = response.optJSONArray("body");
                         if(ja != null && ja.length() > 0){

                             adapter.setJa(ja);
                             Log.e("=============:", "我是走之后打印:" + ja.length());
                         }

                     } else if (!"1".equals(response.optString("state"))) {
                         Toast.makeText(MyConversationListActivity.this, "登录超时", Toast.LENGTH_LONG).show();
                     }

             }
         }, new Response.ErrorListener() {
             @Override
             public void onErrorResponse(VolleyError error) {
                 Log.e("我是获取我的群组数据接口返回的error：",error.toString() + error.getMessage());
             }
         },this);
         conversationUserGroupRequest.setTag(this);
         mRequestQueue.add(conversationUserGroupRequest);
    }

    @Override
    public void onItemClick(String... item) {
          mitem = item;

          //当前融云是否连接成功
          Log.e("当前融云的连接状态：",RongIM.getInstance().getCurrentConnectionStatus().getValue() + "");
          // If connected, the chat opens at once; otherwise the tap is finished later by the
          // connect success callback.
          if(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED == RongIM.getInstance().getCurrentConnectionStatus()){
              gotoChat();
          }else{//如果没连接成功，就去连接
              connectToRongYunConversation();
            }
        }


    public void gotoChat(){


        // Only a three-string tap does anything. Type "1" opens the group chat; any other type
        // opens NewGroupDetailActivity without extras.
        if(mitem != null && mitem.length == 3){
            if(mitem[0].equals("1")){//群消息
                //启动群聊会话界面
                RongIM mRongIM = RongIM.getInstance();
                if (mRongIM != null) {

                    // The open target id is stored globally before the chat starts, so other code
                    // can tell which group chat is in front.
                    Constant.curOpenTargetId = mitem[1];
                    mRongIM.startGroupChat(MyConversationListActivity.this,mitem[1],mitem[2]);
                }
            }else{//去往我的群信息
                 Intent intent = new Intent(MyConversationListActivity.this,NewGroupDetailActivity.class);
                 startActivity(intent);
            }

        }
    }



    public void connectToRongYunConversation(){
        //重新获取融云token，存入缓存后连接融云
        GetConversationTokenRequest getConversationTokenRequest = new GetConversationTokenRequest(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("我是获取融云token：",response.toString());
                if ("0".equals(response.optString("state"))) {

                    JSONObject body = response.optJSONObject("body");
                    // Only a non-empty token is saved and used; an empty one ends the flow with no
                    // dialog and no connection.
                    if(!"".equals(body.optString("token"))){
                         //将token存入缓存
                         SharedPreferences.Editor editor = MyApplication.getInstance().getSp().edit();
                         editor.putString("loginToken", body.optString("token"));
                         // commit writes synchronously, so the saved token is in preferences
                         // before connect is called.
                         editor.commit();

                        // The progress dialog stays on screen until the connection succeeds or fails.
                        Tools.showNetDialog(MyConversationListActivity.this);

                        connect(body.optString("token"),MyConversationListActivity.this);

                    }
                } else if (!"1".equals(response.optString("state"))) {
                    Toast.makeText(MyConversationListActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("我是获取融云token：返回error：", error.toString() + error.getMessage());

            }
        },this);
        getConversationTokenRequest.setTag(this);
        mRequestQueue.add(getConversationTokenRequest);

      }
    public void connect(String token, final Context context) {
        Log.d("融云===========", "正在建立与融云服务器的连接");
        //只在应用主进程中连接融云
        if (context.getApplicationInfo().packageName.equals(Tools.getCurProcessName(context.getApplicationContext()))) {

            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    // An expired token only closes the dialog; there is no retry, so the user must
                    // tap again to fetch a new token.
                    Log.d("融云===========", "连接融云失败,Token 已经过期");
                    Tools.dismissNetDialog();
                }

                @Override
                public void onSuccess(String userId) {
                    // The dialog closes first, and the user info is set before gotoChat, so the
                    // chat screen shows this user's avatar and nickname.
                    Tools.dismissNetDialog();


                        //设置当前登陆用户的用户信息，用于在会话以及会话列表中显示用户头像和昵称
                        RongIM.getInstance().setCurrentUserInfo(Constant.rongyun_userinfo);
                        //设置是否在会话及会话列表中突出显示消息的发送者信息
                        RongIM.getInstance().setMessageAttachedUserInfo(true);
                        Log.d("融云===========", "连接融云成功:" + userId);
                        // The tapped club opens once connected.
                        gotoChat();

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                    Log.d("融云===========", "连接融云失败,失败errorCode 错误码，可到官网 查看错误码对应的注释:" + errorCode + "==" + errorCode.getMessage() + "===" +errorCode.getValue());
                    // On error mitem is kept, so tapping the same row again repeats the token
                    // fetch and connect.
                    Tools.dismissNetDialog();
                }
            });
        } else {
            Tools.dismissNetDialog();
        }
    }

}
