/*
 * Lets a signed-in user change their password. The three fields are checked locally first, and
 * only then is an UpdatePwdRequest sent through the activity's request queue. On success, the new
 * password is saved in shared preferences, and the server's body decides the next screen. An empty
 * bmi sends the user to UserInfoActivity. Otherwise the profile fields are cached and HomeActivity
 * opens with Constant.isToIndex set to 1.
 */
package com.cyviro.traderunion.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.net.UpdatePwdRequest;
import com.cyviro.traderunion.util.Constant;
import com.cyviro.traderunion.util.Tools;

import org.json.JSONObject;

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private LinearLayout llReturn;
    private EditText et1,et2,et3;
    private Button btnSubmit;

    /**
     * The app-wide preferences from MyApplication, holding the stored password and cached profile
     * fields.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_pwd);

        init();
    }

    public void init(){
        sp = MyApplication.getInstance().getSp();

        tvTitle = (TextView) findViewById(R.id.common_title_tv);
        tvTitle.setText("修改密码");

        llReturn = (LinearLayout) findViewById(R.id.common_title_ll_return);
        llReturn.setOnClickListener(this);

        // et1 is the old password, and et2 and et3 are the new password and its repeat.
        et1 = (EditText) findViewById(R.id.old_pwd);
        et2 = (EditText) findViewById(R.id.new_pwd1);
        et3 = (EditText) findViewById(R.id.new_pwd2);

        btnSubmit = (Button) findViewById(R.id.btn_update_pwd);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.btn_update_pwd:

                // Each check returns early after its dialog, so only input that passes all three
                // checks reaches the request.
                if ((Tools.isEmptyString(et1.getText().toString().trim())) || (Tools.isEmptyString(et2.getText().toString().trim())) || (Tools.isEmptyString(et3.getText().toString().trim()))) {
                    // 如果密码为空
                    showDialog("密码不能为空", "确定", null);

                    return;
                }
                // This test runs on the untrimmed text, so a leading or trailing space is rejected
                // even though the empty check above trimmed it away.
                if (et1.getText().toString().contains(" ") || et2.getText().toString().contains(" ") || et3.getText().toString().contains(" ")) {
                    // 如果密码中含有空格
                    showDialog("密码中不能包含空格", "确定", null);

                    return;
                }
                // The new entries are compared after trimming, which matches the trimmed value
                // that is sent and stored.
                if (!et2.getText().toString().trim().equals(et3.getText().toString().trim())){
                    // 两次输入不一样
                    showDialog("两次密码输入不一致", "确定", null);

                    return;
                }

                updatePwdRequest();
                break;
            case R.id.common_title_ll_return:
                finish();
                break;
        }
    }

    public void updatePwdRequest() {
        // 发送UpdatePwdRequest，修改密码。
        UpdatePwdRequest updatePwdRequest = new UpdatePwdRequest(et3.getText().toString().trim(), et1.getText()
                .toString().trim(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("我是更改密码接口返回的json：", jsonObject.toString());

                // optString returns an empty string when state is missing, so a response without
                // state is treated as a login timeout.
                if ("".equals(jsonObject.optString("state"))) {
                    Toast.makeText(UpdatePwdActivity.this, "登录超时", Toast.LENGTH_LONG).show();
                } else {



                    if ("0".equals(jsonObject.optString("state"))) {
                        SharedPreferences.Editor editor = sp.edit();
                        // The stored password is updated only after the server reports success, so
                        // a failed change leaves the old value in place.
                        editor.putString("USERPWD",et3.getText().toString().trim());
                        editor.commit();

                        Toast.makeText(UpdatePwdActivity.this, "密码修改成功", Toast.LENGTH_LONG).show();

                        // An empty bmi in the body sends the user to fill in their profile.
                        // Otherwise the body's fields are copied into preferences before going
                        // home.
                        if (Tools.isEmptyString(jsonObject.optJSONObject("body").optString("bmi"))){
                            Intent intent = new Intent(UpdatePwdActivity.this, UserInfoActivity.class);
                            startActivity(intent);
                            finish();
                        }else {
                            SharedPreferences.Editor editor1 = sp.edit();

                            editor1.putString("USER_INFO_WEIGHT", jsonObject.optJSONObject("body").optString("weight"));
                            editor1.putString("USER_INFO_HEIGHT", jsonObject.optJSONObject("body").optString("height"));
                            // A gender of "0" is stored as true, and every other value is stored
                            // as false.
                            if ("0".equals(jsonObject.optJSONObject("body").optString("gender"))) {
                                editor1.putBoolean("USER_INFO_SEX", true);
                            } else {
                                editor1.putBoolean("USER_INFO_SEX", false);
                            }
                            editor1.putString("USER_INFO_NINAME", jsonObject.optJSONObject("body").optString("nickname"));
                            editor1.putString("USER_INFO_PHONE", jsonObject.optJSONObject("body").optString("mobile"));
                            editor1.putString("USER_INFO_DATE", jsonObject.optJSONObject("body").optString("birthday"));
                            editor1.putString("USER_INFO_BMI", jsonObject.optJSONObject("body").optString("bmi"));
                            editor1.commit();

                            Intent intent = new Intent(UpdatePwdActivity.this, HomeActivity.class);
                            startActivity(intent);
                            // This flag is set for HomeActivity to read. It is set after
                            // startActivity but before finish.
                            Constant.isToIndex = 1;
                            finish();
                        }

                    } else if (!"".equals(jsonObject.optString("state")) && "1".equals(jsonObject.optString("state"))) {
                        Toast.makeText(UpdatePwdActivity.this, jsonObject.optString("reason"), Toast.LENGTH_SHORT).show();

                    }else {
                        Toast.makeText(UpdatePwdActivity.this, "登录超时", Toast.LENGTH_LONG).show();

                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures are only logged, so the user sees no message.
                Log.e("我是更改密码信息接口返回的error：", volleyError.toString() + volleyError.getMessage());
            }
        }, this);
        // Tagging with the activity groups the request under that tag in the Volley queue so it
        // can be cancelled by tag.
        updatePwdRequest.setTag(UpdatePwdActivity.this);
        mRequestQueue.add(updatePwdRequest);
    }
}
