/*
 * Lets the user view and edit nickname, phone, birthday, gender, height and weight, and shows a
 * BMI derived from the last two. Height and weight are picked on two horizontal scroll rulers that
 * are built once the window first gets focus; scroll offset maps to a value at 20 px per unit. On
 * start the activity fetches the saved profile and fills the fields. Submitting sends the form
 * and, on success, caches it in SharedPreferences and the shared user object, then opens the home
 * screen.
 */
package com.cyviro.traderunion.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.net.SetUserRequest;
import com.cyviro.traderunion.net.UserInfoRequest;
import com.cyviro.traderunion.util.Constant;
import com.cyviro.traderunion.util.Tools;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements
		View.OnTouchListener, View.OnClickListener {
	private HorizontalScrollView ruler1;
	private HorizontalScrollView ruler2;
	private LinearLayout rulerlayoutHeight;
	private LinearLayout rulerlayoutWight;

	private TextView tvTitle;
	private TextView tvTitileRight;
	private TextView tvTitileLeft;
	private LinearLayout llReturn;
	private TextView tvHeight;
	private TextView tvWight;
	private EditText etName;// 昵称
	private EditText etPhone;// 手机
	private TextView tvUserDate;// 出生日期
	private TextView tvBmi;// bmi

	private Button btnSubmit;// 提交
	private int screenWidth;
	/**
	 * Lowest value on the weight ruler; scroll offset 0 maps to this value, and constructRuler1
	 * resets it.
	 */
	private int beginWeight = 25;// 初始小值
	private int beginHeight = 50;// 初始小值
	private long time = 0;
	private boolean isFirst = true;
	/**
	 * Last formatted BMI, such as "22.5"; it is sent on submit and saved on success, so setBmi
	 * must run before doUserInfoRequest.
	 */
	private String BMI;
	/**
	 * True while the left tab is selected; it is sent and stored as gender "0", otherwise "1".
	 */
	private Boolean isBody = true;
	private SharedPreferences sp;

	/**
	 * Initial date for the picker; month is 0-based as DatePicker expects, so 0 is January.
	 */
	private int year = 1990;// 生日
	private int month = 0;
	private int day = 1;
	// 显示日期
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker dp, int myyear, int mymonth, int mydayOfMonth) {
			year = myyear;
			month = mymonth;
			day = mydayOfMonth;
			updateDate();
		}
		private void updateDate() {
			// Month is stored 0-based, so one is added for display.
			tvUserDate.setText(year + "-" + (month + 1) + "-" + day);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		initView();

	}

	public void initView() {
		sp = MyApplication.getInstance().getSp();
		etName = (EditText) findViewById(R.id.user_info_name);
		etPhone = (EditText) findViewById(R.id.user_info_phone);
		tvUserDate = (TextView) findViewById(R.id.user_info_tv_userdate);
		tvUserDate.setOnClickListener(this);
		tvBmi = (TextView) findViewById(R.id.user_info_tvbmi);

		btnSubmit = (Button) findViewById(R.id.user_info_btn_submit);
		btnSubmit.setOnClickListener(this);

		// 标题
		tvTitle = (TextView) findViewById(R.id.common_title_tv);
		tvTitle.setText("修改身体信息");
		// 返回键
		llReturn = (LinearLayout) findViewById(R.id.common_title_ll_return);
		llReturn.setOnClickListener(this);

		tvTitileLeft = (TextView) findViewById(R.id.kudong_paihang_tvtitle_left);
		tvTitileLeft.setOnClickListener(this);

		tvTitileRight = (TextView) findViewById(R.id.kudong_paihang_tvtitle_right);
		tvTitileRight.setOnClickListener(this);

		// Type 2 highlights the left tab, matching isBody's default of true.
		onTabChange(2);
		tvHeight = (TextView) findViewById(R.id.user_info_height);
		tvWight = (TextView) findViewById(R.id.user_info_tvwight);

		rulerlayoutHeight = (LinearLayout) findViewById(R.id.ruler_layout_height);
		rulerlayoutWight = (LinearLayout) findViewById(R.id.ruler_layout_weight);

		ruler1 = (HorizontalScrollView) findViewById(R.id.birthruler_weight);
		ruler1.setOnTouchListener(this);
		ruler2 = (HorizontalScrollView) findViewById(R.id.birthruler_height);
		ruler2.setOnTouchListener(this);

		// Defaults shown until the server reply arrives; they also give setBmi valid numbers so
		// BMI is never null at first.
		tvWight.setText("65");
		tvHeight.setText("170");

		setBmi();
		getUserInfo();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.birthruler_height:
			int action2 = event.getAction();
			// The value is the lowest value plus one unit per 20 px scrolled; for example, scrollX
			// 900 gives 25 + 900/20 = 70.
			tvHeight.setText(""+(beginHeight + (int)(Math.ceil(ruler2.getScrollX()/20))));
			switch (action2) {
			case MotionEvent.ACTION_UP: // 手指离开屏幕相当于停止了滑动，那么需要重新进行位置校正
				// The read waits 1000 ms so a fling has time to settle before the final value is
				// taken and BMI is recomputed.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						tvHeight.setText(""+(beginHeight + (int)(Math.ceil(ruler2.getScrollX()/20))));
						setBmi();
					}
				}, 1000);
				break;

			default:
				break;
			}
			break;
		case R.id.birthruler_weight:
			int action = event.getAction();
			tvWight.setText(""+(beginWeight + (int)(Math.ceil(ruler1.getScrollX()/20))));
			switch (action) {
			case MotionEvent.ACTION_UP: // 手指离开屏幕相当于停止了滑动，那么需要重新进行位置校正
				new Handler().postDelayed(new Runnable() {
					public void run() {
						tvWight.setText(""+(beginWeight + (int)(Math.ceil(ruler1.getScrollX()/20))));
						setBmi();
					}
				}, 1000);
				break;

			default:
				break;
			}
			break;
		default:
			break;
		}
		// Returning false lets the scroll view still handle the touch and scroll.
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Ruler width is only known after layout, and the flag keeps the rulers from being built
		// and appended twice.
		if (isFirst) {
			screenWidth = ruler1.getWidth();
			constructRuler1();
			constructRuler2();
			isFirst = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The short delay lets the rulers be built and laid out before scrolling to the defaults.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				scroll();
			}
		}, 200);
	}

	private void scroll() {
		// Scrolling to 20 × (value − lowest value) centres the default: 20 × (65 − 25) = 800 px
		// for weight and 20 × (170 − 50) = 2400 px for height.
		ruler1.smoothScrollTo(20 * ((65-beginWeight)), 0);
		ruler2.smoothScrollTo(20 * ((170-beginHeight)), 0);
	}

	private void constructRuler1() {
		beginWeight = 25;
		View v = LayoutInflater.from(UserInfoActivity.this).inflate(
				R.layout.blankhrulerunit, null);
		// The half-width blank views at both ends let the first and last labels reach the middle
		// of the ruler.
		v.setLayoutParams(new ViewGroup.LayoutParams((int) (screenWidth / 2), ViewGroup.LayoutParams.FILL_PARENT));
		rulerlayoutWight.addView(v);
		for (int i = 0; i < 20; i++) {
			View v1 = LayoutInflater.from(UserInfoActivity.this).inflate(
					R.layout.hrulerunit, null);
			// Each unit is 200 px wide and labelled 10 higher than the previous one, which gives
			// the 20 px per unit used in onTouch. The 20 units span weights 25 to 215.
			v1.setLayoutParams(new ViewGroup.LayoutParams(200,
					ViewGroup.LayoutParams.FILL_PARENT));
			((TextView) v1.findViewById(R.id.hrulerunit)).setText((beginWeight + i * 10)
					+ "");
			rulerlayoutWight.addView(v1);
		}
		View v3 = LayoutInflater.from(UserInfoActivity.this).inflate(
				R.layout.blankhrulerunit, null);
		v3.setLayoutParams(new ViewGroup.LayoutParams((int) (screenWidth / 2),
				ViewGroup.LayoutParams.FILL_PARENT));
		rulerlayoutWight.addView(v3);
	}

	private void constructRuler2() {
		// Same layout as the weight ruler; the 20 labels run from 50 to 240.
		beginHeight = 50;
		View v = LayoutInflater.from(UserInfoActivity.this).inflate(
				R.layout.blankhrulerunit, null);
		v.setLayoutParams(new ViewGroup.LayoutParams((int) (screenWidth / 2),
				ViewGroup.LayoutParams.FILL_PARENT));
		rulerlayoutHeight.addView(v);
		for (int i = 0; i < 20; i++) {
			View v1 = LayoutInflater.from(UserInfoActivity.this).inflate(
					R.layout.hrulerunit, null);
			v1.setLayoutParams(new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.FILL_PARENT));
			((TextView) v1.findViewById(R.id.hrulerunit)).setText((beginHeight
					+ i * 10)
					+ "");
			rulerlayoutHeight.addView(v1);
		}
		View v3 = LayoutInflater.from(UserInfoActivity.this).inflate(
				R.layout.blankhrulerunit, null);
		v3.setLayoutParams(new ViewGroup.LayoutParams((int) (screenWidth / 2),
				ViewGroup.LayoutParams.FILL_PARENT));
		rulerlayoutHeight.addView(v3);
	}
	
	
	public void onTabChange(int type) {
		// Both tabs are reset to white first so only the chosen one ends up highlighted. Any type
		// other than 1 or 2 leaves both white and keeps their backgrounds.
		tvTitileRight.setTextColor(Color.parseColor("#ffffffff"));
		tvTitileLeft.setTextColor(Color.parseColor("#ffffffff"));
		switch (type) {
		case 2:
			tvTitileLeft
					.setTextColor(Color.parseColor("#FF6DABE9"));
			tvTitileLeft
					.setBackgroundResource(R.drawable.paihang_left_check_bg);
			tvTitileRight
					.setBackgroundResource(R.drawable.paihang_right_uncheck_bg);
			break;
		case 1:
			tvTitileRight
					.setTextColor(Color.parseColor("#FF6DABE9"));
			tvTitileLeft
					.setBackgroundResource(R.drawable.paihang_left_uncheck_bg);
			tvTitileRight
					.setBackgroundResource(R.drawable.paihang_right_check_bg);
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_ll_return:
			finish();
			break;
		case R.id.kudong_paihang_tvtitle_left:
			onTabChange(2);
			isBody = true;
			break;
		case R.id.kudong_paihang_tvtitle_right:
			onTabChange(1);
			isBody = false;
			break;

		case R.id.user_info_btn_submit:
			// An empty nickname blocks the request; a nickname of only spaces still passes.
			if ("".equals(etName.getText().toString())) {
				showDialog("昵称是必填项","确定",null);
				return;
			}
			doUserInfoRequest();
			break;

		case R.id.user_info_tv_userdate:
			new DatePickerDialog(this, Datelistener, year, month, day).show();
			break;
		default:
			break;
		}

	}

	public void setBmi() {
		double bmi;
		String WEIGHT = tvWight.getText().toString();
		String HEIGHT = tvHeight.getText().toString();
		DecimalFormat decimalFormat = new DecimalFormat("0.0");
		// 体质指数计算
		if (!"".equals(tvWight.getText().toString())
				&& !"".equals(tvHeight.getText().toString())) {
			// Centimetres are converted to metres squared: for 65 and 170, 65 / (1.7 × 1.7) ≈
			// 22.49, shown as "22.5 (正常)".
			bmi = Double.parseDouble(WEIGHT)
					/ (Double.parseDouble(HEIGHT) / 100 * Double
							.parseDouble(HEIGHT) / 100);
						// BMI keeps its previous value whenever either text is empty.
						BMI = decimalFormat.format(bmi);

			if (bmi < 18.5) {
				tvBmi.setText("BMI：" + decimalFormat.format(bmi) + "（偏瘦）");
			} else if (18.5 <= bmi && bmi < 24) {
				tvBmi.setText("BMI：" + decimalFormat.format(bmi) + "（正常）");
			} else if (24 <= bmi && bmi < 28) {
				tvBmi.setText("BMI：" + decimalFormat.format(bmi) + "（偏胖）");
			} else if (28 <= bmi && bmi < 40) {
				tvBmi.setText("BMI：" + decimalFormat.format(bmi) + "（肥胖）");
			} else if (40 <= bmi) {
				tvBmi.setText("BMI：" + decimalFormat.format(bmi) + "（严重肥胖）");
			}
		}

	}
	
	public void doUserInfoRequest() {
		// The gender is "0" when the left tab is selected; the phone number is trimmed here but
		// saved untrimmed to preferences.
		SetUserRequest request = new SetUserRequest(isBody ? "0" : "1", etName.getText().toString(), etPhone.getText().toString().trim(), ""  , tvHeight.getText().toString(), tvWight.getText().toString(), tvUserDate.getText().toString(), BMI, "", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Only state "0" counts as success; the form values, not the server reply, are
				// cached locally.
				if (!"".equals(response.optString("state")) && "0".equals(response.optString("state"))) {
						Log.e("我是注册接口返回的json：", response.toString());
												Toast.makeText(UserInfoActivity.this, "注册信息成功", Toast.LENGTH_SHORT).show();
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("USER_INFO_WEIGHT", tvWight.getText().toString());
						editor.putString("USER_INFO_HEIGHT", tvHeight.getText().toString());
						editor.putBoolean("USER_INFO_SEX", isBody);
						editor.putString("USER_INFO_NINAME", etName.getText().toString());
						editor.putString("USER_INFO_PHONE", etPhone.getText().toString());
						editor.putString("USER_INFO_DATE", tvUserDate.getText().toString());
						editor.putString("USER_INFO_BMI", BMI);
						// The shared user object is updated only if it already exists.
						if (Constant.userInfo != null) {
							Constant.userInfo.setSex(isBody ? "0" : "1");
							Constant.userInfo.setName(etName.getText().toString());
							Constant.userInfo.setPhone(etPhone.getText().toString().trim());
							Constant.userInfo.setHeight(tvHeight.getText().toString());
							Constant.userInfo.setWeight(tvWight.getText().toString());
							Constant.userInfo.setDate(tvUserDate.getText().toString());
							Constant.userInfo.setBmi(BMI);
						}
						// The profile is committed before the activity moves to the home screen
						// and finishes.
						editor.commit();
								Intent intent = new Intent(UserInfoActivity.this,HomeActivity.class);
								startActivity(intent);
								finish();
				} else {
						Toast.makeText(UserInfoActivity.this, "注册信息失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				 Log.e("我是注册接口的失败：", error.toString()+ error.getMessage());
			}
		} ,this);
		// The request is tagged with this activity so it can be found in the queue by that tag.
		request.setTag(this);
		mRequestQueue.add(request);
	}
	
	
	
	public void getUserInfo() {
		UserInfoRequest request = new UserInfoRequest(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				Log.e("我是获取用户信息接口返回的json：", jsonObject.toString()+"");
				// Any state other than "0" is treated as an expired login.
				if (!"".equals(jsonObject.optString("state")) && "0".equals(jsonObject.optString("state"))) {
					JSONObject object = jsonObject.optJSONObject("body");
					if (object != null) {
						// Any gender other than "0", including a missing one, selects the right
						// tab.
						if ("0".equals(object.optString("gender"))) {
							onTabChange(2);
							isBody = true;
						} else {
							onTabChange(1);
							isBody = false;
						}
						etName.setText(object.optString("nickname"));
						etPhone.setText(object.optString("mobile"));
						String tempWeight ;
						String tempheight ;
						// A missing height or weight falls back to the ruler defaults of 170 and
						// 65.
						if (!Tools.isEmptyString(object.optString("height"))) {
							tvHeight.setText(object.optString("height") );
							tempheight = object.optString("height");
						}else {
							tempheight = "170";
							tvHeight.setText("170");
						}
						if (!Tools.isEmptyString(object.optString("weight"))) {
							tvWight.setText(object.optString("weight") );
							tempWeight = object.optString("weight");
						}else {
							tempWeight = "65";
							tvWight.setText("65");
						}
						tvUserDate.setText(object.optString("birthday"));
						if (!Tools.isEmptyString(object.optString("birthday"))) {
							try {
							// The birthday is expected as year-month-day separated by "-". The
							// month is stored 0-based for the picker, and if parsing fails the
							// earlier date values are kept.
							String[] temp = object.optString("birthday").split("-");
							year = Integer.valueOf(temp[0]);
							month = Integer.valueOf(temp[1])-1;
							day = Integer.valueOf(temp[2]);
							Log.e("=======lal ", year+""+month+day);
							} catch (Exception e) {
								// 生日格式不正确时保留原日期
							}
						}
						setBmi();
						// After 200 ms both rulers are moved to the loaded values using the same
						// 20 px per unit mapping as scroll().
						new Handler().postDelayed(new Runnable() {
							public void run() {
								ruler1.smoothScrollTo(20 * ((Integer.valueOf(tempWeight) - beginWeight)), 0);
								ruler2.smoothScrollTo(20 * ((Integer.valueOf(tempheight) - beginHeight)), 0);
							}
						}, 200);

					}

				}else {
					Toast.makeText(UserInfoActivity.this, "登录超时", Toast.LENGTH_LONG).show();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("我是获取用户信息接口返回的error：", error.toString() + error.getMessage());

			}
		}, this);
		request.setTag(this);
		mRequestQueue.add(request);
	}
	
	

}
