/*
 * Logs a user in. onClick checks that the name and password fields are not empty, then
 * doLoginRequest sends both values, trimmed, through LoginRequest on the shared request queue.
 * When the response "state" is "0", the callback copies fields from "body" and "head" into
 * Constant, SharedPreferencesUtil and the app user info, sets a push tag and registers push under
 * the user name. loginNext then saves the credentials and picks the next screen. Any other state,
 * or a network error, shows a failure toast. postHeader sends a separate header request and only
 * logs what comes back.
 */
package com.cyviro.traderunion.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.net.HeadersRequest;
import com.cyviro.traderunion.net.LoginRequest;
import com.cyviro.traderunion.util.Constant;
import com.cyviro.traderunion.util.SharedPreferencesUtil;
import com.cyviro.traderunion.util.Tools;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import io.rong.imlib.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private Button btnLogin;
	private EditText etName;
	private EditText etPwd;
	private LinearLayout llReturn;
	/**
	 * Holds the last successful login response; it is set just before loginNext is called.
	 */
	public JSONObject responseLogin;
	private TextView tvTitle;
	/**
	 * Taken from the application in initView, so it is ready before any click can reach loginNext.
	 */
	private SharedPreferences sp;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initView();
	}

	public void initView() {
		sp=MyApplication.getInstance().getSp();
		llReturn = (LinearLayout) findViewById(R.id.common_title_ll_return);
		llReturn.setOnClickListener(this);
		tvTitle= (TextView) findViewById(R.id.common_title_tv);
		tvTitle.setText("登 录");
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(this);
		etName = (EditText) findViewById(R.id.login_name);
		etPwd = (EditText) findViewById(R.id.login_pwd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			if (Tools.isEmptyString(etName.getText().toString())) {
				showDialog("用户名不能为空", "确定", null);
				break;
			}
			if (Tools.isEmptyString(etPwd.getText().toString())) {
				showDialog("密码不能为空", "确定", null);
				break;
			}
			startRequest();
			break;

		case R.id.common_title_ll_return:
			finish();
			break;
		}
	}

	/**
	 * 登录请求
	 */
	public void startRequest() {
		doLoginRequest();
	}

	/**
	 * 发送头信息请求
	 */
	public void postHeader() {
		HeadersRequest request = new HeadersRequest(
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// "0" is never empty, so the first test adds nothing: only state "0" is
						// logged.
						if (!"".equals(response.optString("state"))
								&& "0".equals(response.optString("state"))) {
							Log.e("healderresponse:", response.toString());
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("我是SpecialRequest数据接口返回error：", error.toString()
								+ error.getMessage());
					}
				}, this);
		// Tagging with this activity lets the queue cancel all of its requests together through
		// Volley's cancelAll.
		request.setTag(this);
		mRequestQueue.add(request);
	}

	public void doLoginRequest() {
		LoginRequest request = new LoginRequest(etName.getText()
				.toString().trim(), etPwd.getText().toString().trim(),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(final JSONObject response) {
						Log.e("我是登录接口返回的json：", response.toString());
						// The same pattern as in postHeader: success means exactly state "0".
						if (!"".equals(response.optString("state"))
								&& "0".equals(response.optString("state"))) {
							
							JSONObject json = response.optJSONObject("body");
							if (json!=null) {
								Constant.appTitleName=json.optString("union_name");
								// A missing is_band defaults to 1, so only an explicit 0 marks an
								// experience user.
								int isBand=json.optInt("is_band",1);//用户类型 0体验版
								if (isBand==0) {
									Constant.IS_EXPERIENCE_USER=true;
								}else{
									Constant.IS_EXPERIENCE_USER=false;
								}
								
								// Joins the allowed versions, each prefixed with "&". For example,
								// ["a","b"] becomes "&a&b". An absent or empty array stores "",
								// and an entry whose getString throws is skipped.
								String allowStr="";
								JSONArray arr=json.optJSONArray("band_ver");
								if (arr!=null && arr.length()>0) {
									for (int i=0;i<arr.length();i++) {
										try {
											allowStr+="&"+arr.getString(i);
										} catch (JSONException e) {
										}
									}
								}
								SharedPreferencesUtil.init().commitString("watch_allow_version", allowStr);
							}
							
							// Passes the body and head objects through unchanged, including null
							// when either is absent.
							Tools.setApplicationUserInfo(response.optJSONObject("body"),response.optJSONObject("head"));
							JSONObject body = response.optJSONObject("body");
							if (body!=null) {
								//给本手机推送设置tag值
								XGPushManager.setTag(LoginActivity.this, body.optString("union_id"));
							}
							
							//信鸽登录注册  登录成功需要注册
							XGPushManager.registerPush(LoginActivity.this,etName.getText().toString().trim(),new XGIOperateCallback() {
								@Override
								public void onSuccess(Object data, int flag) {
									Log.d("TPush","注册成功，设备token为：" + data);
								}

								@Override
								public void onFail(Object data, int errCode, String msg) {
									Log.d("TPush","注册失败，错误码：" + errCode + ",错误信息：" + msg);
								}
							});
							
							// json is the same body object read above; optString gives "" when
							// score is missing.
							SharedPreferencesUtil.init().commitString("user_score", json.optString("score"));//用户积分
							
							SharedPreferencesUtil.init().commitString("loginid", response.optJSONObject("head").optString("id"));
							//融云
							Constant.rongyun_userinfo=new UserInfo(response.optJSONObject("head").optString("id"), response.optJSONObject("body").optString("nickname"), Uri.parse(response.optJSONObject("body").optString("avatar_url")));
							responseLogin = response;					
							loginNext(responseLogin);
						} else {
							Toast.makeText(LoginActivity.this, "登录失败",
									Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("我是登录接口的失败：",
								error.toString() + error.getMessage());
						Toast.makeText(LoginActivity.this, "登录失败",
								Toast.LENGTH_LONG).show();
					}
				}, this);

		request.setTag(this);
		mRequestQueue.add(request);
	}

	/**
	 * Hides the keyboard, saves the name, password and body id, then routes the user. An active
	 * value of 0 opens UpdatePwdActivity, an empty bmi opens UserInfoActivity, and otherwise the
	 * profile fields are saved and HomeActivity opens. Every branch finishes this activity so that
	 * Back does not return to the login form.
	 */
	public void loginNext(JSONObject response) {
		Toast.makeText(LoginActivity.this, "登录成功",
				Toast.LENGTH_LONG).show();
		//登录成功后隐藏软键盘
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("USERNAME", etName.getText().toString().trim());
		edit.putString("USERPWD", etPwd.getText().toString().trim());
		edit.putString("USERID", response.optJSONObject("body").optString("id"));
		edit.commit();
		// active defaults to 0, so a body without it is also sent to the password update screen.
		if ( response.optJSONObject("body").optInt("active", 0)==0) {
			Intent intent = new Intent(LoginActivity.this,UpdatePwdActivity.class);
			startActivity(intent);
			finish();

		}else if(Tools.isEmptyString(response.optJSONObject("body").optString("bmi"))){
			Intent intent = new Intent(LoginActivity.this,
					UserInfoActivity.class);
			startActivity(intent);
			finish();
		}else{
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("USER_INFO_WEIGHT", response.optJSONObject("body").optString("weight"));
			editor.putString("USER_INFO_HEIGHT", response.optJSONObject("body").optString("height"));
			// A gender of "0" is stored as true; any other value, including a missing one, is
			// stored as false.
			if ("0".equals(response.optJSONObject("body").optString("gender"))) {
				editor.putBoolean("USER_INFO_SEX", true);
			}else{
				editor.putBoolean("USER_INFO_SEX", false);
			}
			editor.putString("USER_INFO_NINAME", response.optJSONObject("body").optString("nickname"));
			editor.putString("USER_INFO_PHONE", response.optJSONObject("body").optString("mobile"));
			editor.putString("USER_INFO_DATE", response.optJSONObject("body").optString("birthday"));
			editor.putString("USER_INFO_BMI", response.optJSONObject("body").optString("bmi"));
			editor.commit();
			Intent intent = new Intent(LoginActivity.this,HomeActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
}
