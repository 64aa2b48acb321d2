/*
 * Splash screen that fades in over two seconds. On Android M and later it then asks for a
 * permission, and after that it checks for BLE support, API level, network and a stored username.
 * Depending on the result it shows a dialog that exits the app, opens LoginActivity, or logs in
 * with the saved credentials. A successful login fills Constant fields and preferences and
 * registers push under the union id tag and username account. loginNext then chooses
 * UpdatePwdActivity, UserInfoActivity or HomeActivity. onResume handles launches from a tapped
 * push notification and opens a group chat or a WebViewActivity.
 */
package com.cyviro.traderunion.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.itf.MyDialogListener;
import com.cyviro.traderunion.itf.OnPermissionsResultListener;
import com.cyviro.traderunion.net.LoginRequest;
import com.cyviro.traderunion.service.AirBLEService;
import com.cyviro.traderunion.util.Constant;
import com.cyviro.traderunion.util.SharedPreferencesUtil;
import com.cyviro.traderunion.util.Tools;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎页面
 */
public class AppStart extends BaseActivity {
	private SharedPreferences sp;
	/**
	 * The last successful login JSON, assigned just before loginNext is called.
	 */
	public JSONObject responseLogin;
	// 欢迎页面的布局
	private RelativeLayout startLL = null;
	public AirBLEService bleService = null;
	private static final String TAG = "AppStart";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// If the task already exists and the launcher starts this activity again, it finishes so a
		// second splash is not stacked on the running task.
		if (!this.isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& action != null && action.equals(Intent.ACTION_MAIN)) {
				finish();
			}
		}
		super.onCreate(savedInstanceState);
		sp=MyApplication.getInstance().getSp();
		View startView = View.inflate(this, R.layout.start, null);
		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(startView);
		
		startLL = (RelativeLayout) this.findViewById(R.id.start_LL);
		/*
		 * 利用透明度从0.1到1.0的渐变动画效果
		 */
		AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
		// Alpha goes from 0.1 to 1.0 over 2000 ms. Navigation starts only in onAnimationEnd, so
		// the splash stays up for the whole fade.
		aa.setDuration(2000);
		// 渐变完存在
		startView.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// On API 23 and later the permission result decides only whether a toast appears,
				// because both onResult and onFail continue to redirectTo.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					requestReqCodePermission(new OnPermissionsResultListener(){
							@Override
							public void onResult() {
								redirectTo();
							}

							@Override
							public void onFail() {
								showToast("没有赋予存储权限");
								redirectTo();
							}
						});
				}else{
					redirectTo();
				}
			}
		});
	}
	
	

	private void redirectTo() {
		// Checks run in order: BLE feature, then API level 18, then network, then stored username.
		// The first two show a dialog whose confirm finishes and exits the process; onExit is
		// empty, so dismissing it leaves the user on the splash.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			//本次活动手环需要支持蓝牙4.0的手机，您的手机无法正常使用手环功能
			showDialog("本次活动手环需要支持蓝牙4.0的手机，您的手机无法正常使用手环功能", "确定", new MyDialogListener(){
				@Override
				public void onSure() {
					finish();
					System.exit(0);
				}
				@Override
				public void onExit() {
				}
				
			});
			return;
		} else {
			if(Tools.getAPIVersion() < Build.VERSION_CODES.JELLY_BEAN_MR2){
				//本次活动手环需要android4.3以上的手机，您的手机无法正常使用手环功能
				showDialog("本次活动手环需要android4.3以上的手机，您的手机无法正常使用手环功能", "确定", new MyDialogListener(){
					@Override
					public void onSure() {
						finish();
						System.exit(0);
					}
					@Override
					public void onExit() {
					}
				});
				return;
			}else{
				//判断网络联接情况
				if(!Tools.isConnectNet(this)){
					Toast.makeText(this, "亲！您的网络不给力", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(AppStart.this, LoginActivity.class));
					finish();
				}else {
					//sp中是否有账号密码
					if(Tools.isEmptyString(sp.getString("USERNAME", ""))){
						startActivity(new Intent(AppStart.this, LoginActivity.class));
						finish();
					}else {
						//有就直接去登陆
						startRequest();
					}
				}
			}
		}
	}

	public void startRequest(){
		doLoginRequest();
	}

	public void doLoginRequest(){
		LoginRequest request = new LoginRequest(
				sp.getString("USERNAME", ""),
				sp.getString("USERPWD", ""),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("我是登录接口返回的json：", response.toString());
						// Only a state of exactly "0" counts as success. A missing state reads as
						// "" through optString and fails as well.
						if("".equals(response.optString("state"))
								||!"0".equals(response.optString("state"))){
							Intent intentStart = new Intent(AppStart.this, LoginActivity.class);
							startActivity(intentStart);
							finish();
							Toast.makeText(AppStart.this,"登录失败,请手动登录",Toast.LENGTH_LONG).show();
						}else {
							JSONObject t = response.optJSONObject("body");
							if (t != null) {
								Constant.appTitleName = t.optString("union_name");

								// is_band defaults to 1 when absent, so only an explicit 0 marks
								// an experience user.
								int is_band_status = t.optInt("is_band",1);
								if(is_band_status == 0){
									Constant.IS_EXPERIENCE_USER = true;
								}else{
									Constant.IS_EXPERIENCE_USER = false;
								}
								JSONArray array = t.optJSONArray("band_ver");
								// Each band_ver entry is added with a leading "&", so ["A","B"] is
								// stored as "&A&B". A missing or empty array stores "", and
								// entries that getString cannot read are skipped.
								String varstions = "";
								if(null!=array&&array.length()>0){
									for (int i = 0; i < array.length(); i++) {
										try {
											varstions += "&" + array.getString(i);
										} catch (JSONException e) {
										}
									}
								}
								SharedPreferencesUtil.init().commitString("watch_allow_version",varstions);
							}

							Tools.setApplicationUserInfo(response.optJSONObject("body"), response.optJSONObject("head"));
							//信鸽注册
							JSONObject body = response.optJSONObject("body");
							if(null!=body){
								// The union_id tag is set before the device registers under the
								// username account.
								XGPushManager.setTag(AppStart.this,body.optString("union_id"));
							}
							XGPushManager.registerPush(AppStart.this, sp.getString("USERNAME", ""),
									new XGIOperateCallback() {
										@Override
										public void onSuccess(Object data, int flag) {
											Log.d("TPush", "注册成功，设备token为：" + data);
										}
										@Override
										public void onFail(Object data, int errCode, String msg) {
											Log.d("TPush",
													"注册失败，错误码：" + errCode + ",错误信息：" + msg);
										}
									});
							SharedPreferencesUtil.init().commitString("user_score", t.optString("score"));
							// head.id is saved as loginid and also becomes the chat UserInfo id,
							// paired with body's nickname and avatar_url.
							SharedPreferencesUtil.init().commitString("loginid", response.optJSONObject("head").optString("id"));
							Constant.rongyun_userinfo = new UserInfo(response.optJSONObject("head").optString("id")
									,response.optJSONObject("body").optString("nickname"),Uri.parse(response.optJSONObject("body").optString("avatar_url")));
							responseLogin=response;
							loginNext(responseLogin);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("我是登录接口的失败：", error.toString()+error.getMessage());
						Intent intentStart = new Intent(AppStart.this, LoginActivity.class);
						startActivity(intentStart);
						finish();
						Toast.makeText(AppStart.this,"登录失败,请手动登录",Toast.LENGTH_LONG).show();
					}
				}, this);
		// Tagging the request with this activity lets Volley's tag-based cancelAll match it.
		request.setTag(this);
		mRequestQueue.add(request);
	}


	public void loginNext(JSONObject response){
		Toast.makeText(AppStart.this,"登录成功",Toast.LENGTH_LONG).show();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("USERID", response.optJSONObject("body").optString("id"));
		editor.commit();
		// active defaults to 0, so a missing field also leads to UpdatePwdActivity.
		int active =response.optJSONObject("body").optInt("active",0);
		if(active==0){
			startActivity(new Intent(AppStart.this, UpdatePwdActivity.class));
			finish();
		}else{if(Tools.isEmptyString(response.optJSONObject("body").optString("bmi"))){
			startActivity(new Intent(AppStart.this, UserInfoActivity.class));
			finish();
		}else{
			SharedPreferences.Editor editor1 = sp.edit();
			editor1.putString("USER_INFO_WEIGHT",response.optJSONObject("body").optString("weight"));
			editor1.putString("USER_INFO_HEIGHT",response.optJSONObject("body").optString("height"));
			String ss=response.optJSONObject("body").optString("gender");
			// gender "0" is stored as USER_INFO_SEX true; any other value, including a missing
			// one, is stored as false.
			if("0".equals(ss)){
				editor1.putBoolean("USER_INFO_SEX", true);
			}else{
				editor1.putBoolean("USER_INFO_SEX", false);
			}
			editor1.putString("USER_INFO_NINAME",response.optJSONObject("body").optString("nickname"));
			editor1.putString("USER_INFO_PHONE",response.optJSONObject("body").optString("mobile"));
			editor1.putString("USER_INFO_DATE",response.optJSONObject("body").optString("birthday"));
			editor1.putString("USER_INFO_BMI",response.optJSONObject("body").optString("bmi"));
			editor1.commit();
			startActivity(new Intent(AppStart.this, HomeActivity.class));
			finish();
		}
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Returns the notification click result when the activity was opened from a push message,
		// and null otherwise.
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if(null != click){
			long actionType = click.getActionType();
			// Only action type 0 is handled; other types fall through and nothing happens.
			if(actionType == 0){
				String customeContent = click.getCustomContent();
				// Empty custom content starts a new AppStart and returns without finishing this
				// one.
				if(Tools.isEmptyString(customeContent)){
					startActivity(new Intent(AppStart.this,AppStart.class));
					return;
				}
				try {
					JSONObject object = new JSONObject(customeContent);
					String url = object.optString("url");
					// url "local" opens the group chat for targetid. Any other value, including an
					// empty one, opens WebViewActivity with the app name as title. Both paths set
					// is_back_to_home before finishing.
					if("local".equals(url)){
						Constant.is_back_to_home=true;
						RongIM.getInstance().startGroupChat(AppStart.this,object.optString("targetid"), "家园驿站");
						finish();
					}else {
						Constant.is_back_to_home=true;
						Intent intent = new Intent(AppStart.this,WebViewActivity.class);
						intent.putExtra("title",getResources().getString(R.string.app_name));
						intent.putExtra("url",url);
						startActivity(intent);
						finish();
					}
				}catch (JSONException e){
					// If the custom content is not valid JSON, a new AppStart is started instead.
					startActivity(new Intent(AppStart.this,AppStart.class));
				}
			}
		}
	}
}
