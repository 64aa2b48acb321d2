/*
 * Lets the user edit a profile and submit it with SetUserRequest. The profile holds a sex tab,
 * nickname, phone, email, a date, a height and a weight. Height and weight are picked on two
 * HorizontalScrollView rulers: onWindowFocusChanged builds their tick views once, onResume scrolls
 * them to the stored values, and onTouch turns the scroll offset back into a number at 20 pixels
 * per unit. setBmi recomputes BMI from the height and weight labels after each change settles.
 * Constant.userInfo is shared state: it prefills the form and, after a successful save, is written
 * back along with SharedPreferences before the screen closes.
 */
package com.cyviro.traderunion.activity;

import android.app.DatePickerDialog;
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
import com.cyviro.traderunion.util.Constant;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class UpdateUserInfoActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {
    private HorizontalScrollView ruler1;
    private HorizontalScrollView ruler2;
    private LinearLayout rulerlayoutWight;
    private LinearLayout rulerlayoutHeight;
    /**
     * Values at scroll offset 0 of the weight and height rulers. A ruler position maps to begin +
     * scrollX / 20, so weight 65 sits at (65 - 25) * 20 = 800 px.
     */
    private int beginWeight = 25;
    private int beginHeight = 50;
    private int screenWidth;
    private long time = 0;
    private TextView tvTitle;
    private LinearLayout llReturn;
    private TextView tvTitileLeft;
    private TextView tvTitleRight;
    /**
     * true selects the left tab and is sent and stored as sex "0"; false selects the right tab and
     * sends "1".
     */
    private Boolean isBody = true;
    private TextView tvHeight;
    private TextView tvWight;
    private SharedPreferences sp;
    private Button btnSubmit;
    /**
     * Formatted BMI number such as "22.5", sent with the request and saved; only setBmi assigns
     * it, so it stays null until setBmi gets past its empty-text check.
     */
    private String BMI;
    private TextView tvUserDate;
    private TextView tvBmi;
    /**
     * BMI plus its category label, e.g. "22.5（正常）"; initView prefills it from the stored profile,
     * and setBmi overwrites it.
     */
    private String BMIInfo;
    private EditText etName;
    private EditText etPhone;
    private EditText etEmail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_user_info);
        initView();
    }

    /**
     * Binds the views, prefills them from Constant.userInfo or from defaults, then computes the
     * first BMI; the rulers themselves are built later, once the window has a size.
     */
    public void initView() {
        sp = MyApplication.getInstance().getSp();
        etName = (EditText) findViewById(R.id.user_info_name);
        etPhone = (EditText) findViewById(R.id.user_info_phone);
        etEmail = (EditText) findViewById(R.id.user_info_email);
        tvUserDate = (TextView) findViewById(R.id.user_info_tv_userdate);
        tvUserDate.setOnClickListener(this);
        tvBmi = (TextView) findViewById(R.id.user_info_tvbmi);

        btnSubmit = (Button) findViewById(R.id.user_info_btn_submit);
        btnSubmit.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.common_title_tv);
        tvTitle.setText("修改身体信息");
        llReturn = (LinearLayout) findViewById(R.id.common_title_ll_return);
        llReturn.setOnClickListener(this);
        tvTitileLeft = (TextView) findViewById(R.id.kudong_paihang_tvtitle_left);
        tvTitileLeft.setOnClickListener(this);
        tvTitleRight = (TextView) findViewById(R.id.kudong_paihang_tvtitle_right);
        tvTitleRight.setOnClickListener(this);
        tvHeight = (TextView) findViewById(R.id.user_info_height);
        tvWight = (TextView) findViewById(R.id.user_info_tvwight);
        rulerlayoutHeight = (LinearLayout) findViewById(R.id.ruler_layout_height);
        rulerlayoutWight = (LinearLayout) findViewById(R.id.ruler_layout_weight);
        ruler1 = (HorizontalScrollView) findViewById(R.id.birthruler_weight);
        ruler1.setOnTouchListener(this);
        ruler2 = (HorizontalScrollView) findViewById(R.id.birthruler_height);
        ruler2.setOnTouchListener(this);
        //设置用户信息
        if (Constant.userInfo != null) {
            // Height and weight live only as label text: setBmi and the request both read them
            // back from these TextViews.
            tvWight.setText(Constant.userInfo.getWeight());
            tvHeight.setText(Constant.userInfo.getHeight());
            tvUserDate.setText(Constant.userInfo.getDate());
            try {
                // A stored date "1990-5-3" gives year 1990, month 4 and day 3; month is zero-based
                // as DatePickerDialog expects. Any parse failure is swallowed and leaves the field
                // defaults.
                String dates[] = Constant.userInfo.getDate().split("-");
                year = Integer.valueOf(dates[0]);
                month = Integer.valueOf(dates[1]) - 1;
                day = Integer.valueOf(dates[2]);
                Log.e("=======lal ", "" + year + month + day);
            } catch (Exception e) {

            }
            // Sex "0" highlights the left tab (position 2); any other value, including null,
            // selects the right tab.
            if ("0".equals(Constant.userInfo.getSex())) {
                onTabChange(2);
                isBody = true;
            } else {
                isBody = false;
                onTabChange(1);
            }
            etName.setText(Constant.userInfo.getName());
            etPhone.setText(Constant.userInfo.getPhone());
            etEmail.setText(Constant.userInfo.getEmail());
            tvBmi.setText("BMI：" + Constant.userInfo.getBmi());
            BMIInfo = Constant.userInfo.getBmi();
        } else {
            // Same defaults of 65 and 170 that scroll() uses when there is no stored profile, so
            // the labels and ruler positions agree.
            tvWight.setText("65");
            tvHeight.setText("170");
            onTabChange(2);
        }
        // With the defaults, 65 / (1.7 * 1.7) = 22.49, shown as "BMI：22.5（正常）".
        setBmi();
    }

    /**
     * Ensures the rulers are built only on the first focus change; later focus changes would
     * otherwise append another full set of tick views.
     */
    private boolean isFirst = true;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.birthruler_height:
                int action = event.getAction();
                // getScrollX() / 20 is integer division, so each full 20 px of scroll adds one
                // unit; a scrollX of 2410 on the height ruler reads 50 + 120 = 170.
                tvHeight.setText(String.valueOf(beginHeight + (int) Math
                        .ceil(ruler2.getScrollX() / 20)));
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        // A fling can keep scrolling after the finger lifts, so the value is read
                        // again one second later and only then is BMI recomputed.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                tvHeight.setText(String.valueOf(beginHeight + (int) Math
                                        .ceil(ruler2.getScrollX() / 20)));
                                setBmi();
                            }
                        }, 1000);
                        break;
                    default:
                        break;
                }
                // Returning false lets the HorizontalScrollView still handle the touch and perform
                // the actual scrolling.
                return false;
            case R.id.birthruler_weight:
                int action1 = event.getAction();
                tvWight.setText(String.valueOf(beginWeight + (int) Math
                        .ceil(ruler1.getScrollX() / 20)));
                switch (action1) {
                    case MotionEvent.ACTION_UP:
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                tvWight.setText(String.valueOf(beginWeight + (int) Math
                                        .ceil(ruler1.getScrollX() / 20)));
                                setBmi();
                            }
                        }, 1000);
                        break;
                    default:
                        break;
                }
                return false;
            default:
                break;
        }
        return false;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isFirst) {
            // Taken from the ruler's own width, which is only non-zero once layout has run; that
            // is why this is done here and not in onCreate.
            screenWidth = ruler1.getWidth();
            constructRuler1();
            constructRuler2();
            isFirst = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // scroll() targets pixel offsets inside ruler content that is only added in
        // onWindowFocusChanged; it is posted 200 ms later instead of running inside onResume.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                scroll();
            }
        }, 200);
    }

    private void scroll() {
        if (Constant.userInfo != null) {
            // Stored values must be integer strings for Integer.valueOf. Weight 65 and height 170
            // scroll to 800 px and 2400 px.
            ruler1.smoothScrollTo((Integer.valueOf(Constant.userInfo.getWeight()) - beginWeight) * 20, 0);
            ruler2.smoothScrollTo((Integer.valueOf(Constant.userInfo.getHeight()) - beginHeight) * 20, 0);
        } else {
            ruler1.smoothScrollTo((65 - beginWeight) * 20, 0);
            ruler2.smoothScrollTo((170 - beginHeight) * 20, 0);
        }
    }

    /**
     * Builds the weight ruler: a half-width blank, twenty 200 px units labelled 25, 35 … 215, then
     * another half-width blank. The blanks make offset 0 line up the first tick with the centre of
     * the view. The content is the view width plus 4000 px, so the largest scrollX is 4000, a
     * weight of 225.
     */
    private void constructRuler1() {
        beginWeight = 25;
        // Inflated with a null parent, so the layout params are set explicitly before each view is
        // added.
        View blankUnit = LayoutInflater.from(this).inflate(
                R.layout.blankhrulerunit, null);
        blankUnit.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 2,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rulerlayoutWight.addView(blankUnit);
        for (int i = 0; i < 20; i++) {
            View unit = LayoutInflater.from(this).inflate(
                    R.layout.hrulerunit, null);
            unit.setLayoutParams(new ViewGroup.LayoutParams(200,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            TextView value = (TextView) unit.findViewById(R.id.hrulerunit);
            value.setText(String.valueOf(beginWeight + (i * 10)));
            rulerlayoutWight.addView(unit);
        }
        View blankUnit1 = LayoutInflater.from(this).inflate(
                R.layout.blankhrulerunit, null);
        blankUnit1.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 2,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rulerlayoutWight.addView(blankUnit1);
    }

    /**
     * Builds the height ruler the same way, with labels 50, 60 … 240 and a maximum reading of 50 +
     * 4000 / 20 = 250.
     */
    private void constructRuler2() {
        beginHeight = 50;
        View blankUnit = LayoutInflater.from(this).inflate(
                R.layout.blankhrulerunit, null);
        blankUnit.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 2,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rulerlayoutHeight.addView(blankUnit);
        for (int i = 0; i < 20; i++) {
            View unit = LayoutInflater.from(this).inflate(
                    R.layout.hrulerunit, null);
            unit.setLayoutParams(new ViewGroup.LayoutParams(200,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            TextView value = (TextView) unit.findViewById(R.id.hrulerunit);
            value.setText(String.valueOf(beginHeight + (i * 10)));
            rulerlayoutHeight.addView(unit);
        }
        View blankUnit1 = LayoutInflater.from(this).inflate(
                R.layout.blankhrulerunit, null);
        blankUnit1.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 2,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rulerlayoutHeight.addView(blankUnit1);
    }

    public void onTabChange(int curPos) {
        // Both tabs are reset to white first, so only the chosen one (2 left, 1 right) ends up
        // highlighted.
        tvTitleRight.setTextColor(Color.parseColor("#ffffffff"));
        tvTitileLeft.setTextColor(Color.parseColor("#ffffffff"));
        switch (curPos) {
            case 2:
                // Besides the text colour, the two backgrounds are swapped so the pair of tabs
                // reads as one segmented control.
                tvTitileLeft.setTextColor(Color.parseColor("#FF6DABE9"));
                tvTitileLeft.setBackgroundResource(R.drawable.paihang_left_check_bg);
                tvTitleRight.setBackgroundResource(R.drawable.paihang_right_uncheck_bg);
                break;
            case 1:
                tvTitleRight.setTextColor(Color.parseColor("#FF6DABE9"));
                tvTitileLeft.setBackgroundResource(R.drawable.paihang_left_uncheck_bg);
                tvTitleRight.setBackgroundResource(R.drawable.paihang_right_check_bg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.common_title_ll_return:
                finish();
                break;
            //提交
            case R.id.user_info_btn_submit:
                // Only the nickname is checked; an empty name shows a dialog and no request is
                // sent. Phone, email and date may be empty.
                if ("".equals(etName.getText().toString())) {
                    showDialog("昵称是必填项", "确定", null);
                    return;
                }
                doUserInfoRequest();
                break;
            //日期选择
            case R.id.user_info_tv_userdate:
                // The picker opens at the current year, month and day fields, which are either the
                // parsed stored date or 1 January 1990.
                new DatePickerDialog(this, Datelistener, year, month, day).show();
                break;
            case R.id.kudong_paihang_tvtitle_left:
                onTabChange(2);
                isBody = true;
                break;
            case R.id.kudong_paihang_tvtitle_right:
                onTabChange(1);
                isBody = false;
                break;
            default:
                break;
        }
    }

    /**
     * Reads both labels, converts height from centimetres to metres and divides weight by its
     * square. It stores the one-decimal number in BMI and the labelled text in BMIInfo. If either
     * label is empty, nothing changes.
     */
    public void setBmi() {
        DecimalFormat df = new DecimalFormat("0.0");
        if ("".equals(tvWight.getText().toString())
                || "".equals(tvHeight.getText().toString())) {
            return;
        } else {
            double wight = Double.parseDouble(tvWight.getText().toString());
            // 170 cm becomes 1.7 m; without this step BMI would come out 10 000 times too small.
            double height = Double.parseDouble(tvHeight.getText().toString()) / 100;
            double bmi = wight / (height * height);
            BMI = df.format(bmi);
            // Categories are bands: below 18.5, 18.5 up to 24, 24 up to 28, 28 up to 40, and 40 or
            // more. The comparison uses the unrounded value, so 23.96 shows as "24.0" yet falls in
            // the 18.5–24 band.
            if (bmi < 18.5) {
                tvBmi.setText("BMI：" + df.format(bmi) + "（偏瘦）");
                BMIInfo = df.format(bmi) + "（偏瘦）";
            } else if (18.5 <= bmi && bmi < 24) {
                tvBmi.setText("BMI：" + df.format(bmi) + "（正常）");
                BMIInfo = df.format(bmi) + "（正常）";
            } else if (24 <= bmi && bmi < 28) {
                tvBmi.setText("BMI：" + df.format(bmi) + "（偏胖）");
                BMIInfo = df.format(bmi) + "（偏胖）";
            } else if (28 <= bmi && bmi < 40) {
                tvBmi.setText("BMI：" + df.format(bmi) + "（肥胖）");
                BMIInfo = df.format(bmi) + "（肥胖）";
            } else if (40 <= bmi) {
                tvBmi.setText("BMI：" + df.format(bmi) + "（严重肥胖）");
                BMIInfo = df.format(bmi) + "（严重肥胖）";
            }
        }
    }

    /**
     * Date picker state. month is zero-based, so these defaults mean 1 January 1990.
     */
    private int year = 1990;
    private int month = 0;
    private int day = 1;
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            UpdateUserInfoActivity.this.year = year;
            UpdateUserInfoActivity.this.month = monthOfYear;
            UpdateUserInfoActivity.this.day = dayOfMonth;
            updateDate();
        }

        // Inside the listener, year, month and day resolve to the activity's fields, not the
        // onDateSet parameters. The text is built unpadded: monthOfYear 4 and day 3 in 1990 give
        // "1990-5-3".
        private void updateDate() {
            tvUserDate.setText(year + "-" + (month + 1) + "-" + day);
        }
    };

    public void doUserInfoRequest() {

        // Sends the tab as sex, the trimmed phone and email, the label texts for height, weight
        // and date, the BMI number, and the stored sign, or "" when there is no profile. Passing
        // this activity as the last argument ties the request to it.
        SetUserRequest userInfoRequest = new SetUserRequest(isBody ? "0" : "1", etName.getText().toString(), etPhone.getText().toString().trim(), etEmail.getText().toString().trim(), tvHeight.getText().toString(), tvWight.getText().toString(), tvUserDate.getText().toString(), BMI, Constant.userInfo == null ? "" : Constant.userInfo.getSign(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // State "0" means saved and closes the screen; state "1" shows the server's reason
                // and keeps the form open; any other state, or no state, does nothing.
                if (!"".equals(response.optString("state")) && "0".equals(response.optString("state"))) {
                    Log.e("我是注册接口返回的json：", response.toString());
                    Toast.makeText(UpdateUserInfoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    // The preferences hold weight, height, the sex as a boolean, nickname, phone,
                    // date and BMI. commit() writes them synchronously before the screen finishes.
                    sp.edit().putString("USER_INFO_WEIGHT", tvWight.getText().toString()).putString("USER_INFO_HEIGHT", tvHeight.getText().toString())
                            .putBoolean("USER_INFO_SEX", isBody).putString("USER_INFO_NINAME", etName.getText().toString())
                            .putString("USER_INFO_PHONE", etPhone.getText().toString().trim()).putString("USER_INFO_DATE", tvUserDate.getText().toString())
                            .putString("USER_INFO_BMI", BMI).commit();
                    // The shared profile object is updated in place only when one exists; without
                    // it the saved values reach only the preferences.
                    if (Constant.userInfo != null) {
                        Constant.userInfo.setSex(isBody ? "0" : "1");
                        Constant.userInfo.setName(etName.getText().toString());
                        Constant.userInfo.setPhone(etPhone.getText().toString().trim());
                        Constant.userInfo.setEmail(etEmail.getText().toString().trim());
                        Constant.userInfo.setHeight(tvHeight.getText().toString());
                        Constant.userInfo.setWeight(tvWight.getText().toString());
                        Constant.userInfo.setDate(tvUserDate.getText().toString());
                        Constant.userInfo.setBmi(BMI);
                    }
                    finish();
                } else if (!"".equals(response.optString("state")) && "1".equals(response.optString("state"))) {
                    Toast.makeText(UpdateUserInfoActivity.this, response.optString("reason"), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError response) {
                // A network or server error is only logged; the form stays open and the user gets
                // no message.
                Log.e("我是注册接口的失败：", response.toString() + response.getMessage());
            }
        }, this);
        // Tagging with this activity lets Volley's cancelAll(tag) drop the request by activity; it
        // is added to the inherited mRequestQueue.
        userInfoRequest.setTag(this);
        mRequestQueue.add(userInfoRequest);
    }
}
