/*
 * Edits the signature in the shared Constant.userInfo profile and saves the whole profile to the
 * server with a SetUserRequest. The field starts with the stored signature. On submit, the new
 * text is written into the shared object and the full profile is sent. A success state closes the
 * screen, a state of "1" shows the server's reason, and any other state is reported as a login
 * timeout.
 */
package com.cyviro.traderunion.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.module.UserInfo;
import com.cyviro.traderunion.net.SetUserRequest;
import com.cyviro.traderunion.util.Constant;

import org.json.JSONObject;

public class UpdateSignActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private LinearLayout llReturn;
    private EditText etSign;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_sign_or_email);

        init();
    }

    public void init(){
        llReturn = (LinearLayout) findViewById(R.id.common_title_ll_return);
        llReturn.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.common_title_tv);
        tvTitle.setText("修改签名");

        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        etSign = (EditText) findViewById(R.id.et_sign);
        // With no profile loaded, the field is left as the layout defines it.
        if (Constant.userInfo!=null) {
            etSign.setText(Constant.userInfo.getSign());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.common_title_ll_return:
                finish();
                break;
            case R.id.btn_submit:
                // userInfo is the same object as Constant.userInfo, so setSign changes the shared
                // profile before the server answers. It stays changed even if saving fails.
                UserInfo userInfo = Constant.userInfo;
                if (userInfo == null) {// 用户异常,请重新登录
                    Toast.makeText(UpdateSignActivity.this, "当前用户登录异常,请重新登录", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The signature is taken as typed, without trimming.
                userInfo.setSign(etSign.getText().toString());
                Constant.userInfo = userInfo;
                doUserInfoRequest(Constant.userInfo);
                break;
        }
    }



    /**
     * Sends every profile field, not just the signature, so the server receives the whole current
     * profile. Only the first argument differs between the two branches.
     */
    public void doUserInfoRequest(UserInfo user) {
        SetUserRequest setUserRequest = null;
        // 发送SetUserRequest，保存用户信息。
        if ("0".equals(user.getSex())) {
            setUserRequest = new SetUserRequest("0", user.getName(), user.getPhone(), user.getEmail(), user.getHeight(), user.getWeight(),
                    user.getDate(), user.getBmi(),user.getSign(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // A missing state gives optString an empty string, which is shown as a login
                    // timeout.
                    if ("".equals(jsonObject.optString("state"))) {
                        Toast.makeText(UpdateSignActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                    } else {
                        if ("0".equals(jsonObject.optString("state"))) {
                            Log.e("我是注册接口返回的json：", jsonObject.toString());

                            Toast.makeText(UpdateSignActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

                            // The screen closes only on state "0". Other states keep it open so
                            // the user can retry.
                            finish();


                        } else if (!"".equals(jsonObject.optString("state")) && "1".equals(jsonObject.optString("state"))) {
                            Toast.makeText(UpdateSignActivity.this, jsonObject.optString("reason"), Toast.LENGTH_SHORT).show();

                        }else {
                            Toast.makeText(UpdateSignActivity.this, "登录超时", Toast.LENGTH_SHORT).show();

                        }

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Failures are only logged, and the screen stays open.
                    Log.e("我是注册接口的失败：", volleyError.toString() + volleyError.getMessage());
                }
            }, this);
        } else {
            setUserRequest = new SetUserRequest("1", user.getName(), user.getPhone(), user.getEmail(), user.getHeight(), user.getWeight(),
                    user.getDate(), user.getBmi(),user.getSign(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {

                    if ("".equals(jsonObject.optString("state"))) {
                        Toast.makeText(UpdateSignActivity.this, "登录超时", Toast.LENGTH_SHORT).show();
                    } else {
                        if ("0".equals(jsonObject.optString("state"))) {
                            Log.e("我是注册接口返回的json：", jsonObject.toString());

                            Toast.makeText(UpdateSignActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

                            finish();

                        } else if (!"".equals(jsonObject.optString("state")) && "1".equals(jsonObject.optString("state"))) {
                            Toast.makeText(UpdateSignActivity.this, jsonObject.optString("reason"), Toast.LENGTH_SHORT).show();

                        }else {
                            Toast.makeText(UpdateSignActivity.this, "登录超时", Toast.LENGTH_SHORT).show();

                        }

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e("我是注册接口的失败：", volleyError.toString() + volleyError.getMessage());
                }
            }, this);
        }
        // The request is tagged with this activity and queued on the queue from BaseActivity. The
        // same code serves both sex branches.
        setUserRequest.setTag(UpdateSignActivity.this);
        mRequestQueue.add(setUserRequest);
    }


}
