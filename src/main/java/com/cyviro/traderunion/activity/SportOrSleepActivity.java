/*
 * Shows a day's sport or sleep summary and lets the user pick which day it covers. The shared
 * field nowDate holds the chosen day as a yyyy/MM/dd string, and tvDate displays it. The arrow
 * buttons, the calendar popup and the inner MyPopupWindows class all update nowDate, and the popup
 * writes straight into the activity's field. One radio button switches between the sport and sleep
 * panels, and the manager area opens DeviceInfoActivity.
 */
package com.cyviro.traderunion.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyviro.traderunion.R;
import com.cyviro.traderunion.util.Tools;
import com.cyviro.traderunion.view.KCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SportOrSleepActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Panels for the sport and sleep data. Only one of each pair is visible at a time, as set in
     * onCheckedChanged.
     */
    private LinearLayout llSport, llSleep;
    private RadioButton rbSport, rbSleep;
    /**
     * Included layouts for the sport and sleep circle bars. They are toggled together with llSport
     * and llSleep.
     */
    private View llIncludeSport;
    private View llIncludeSleep;
private RelativeLayout rlManager;
    /**
     * The selected day, formatted yyyy/MM/dd. The right arrow compares it as a string with today's
     * date in that same format, so it must keep that exact pattern.
     */
    private String nowDate;

    private TextView tvDate;
    private LinearLayout llDate;
    private Button btnDateLeft;
    private Button btnDateRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sport_or_sleep);
        initView();
    }

    public void initView() {

        rlManager = (RelativeLayout) findViewById(R.id.sport_or_sleep_rlmanager);
        rlManager.setOnClickListener(this);
        llDate = (LinearLayout) findViewById(R.id.report_page_activity_circleviews_dataswitchLL);
        llDate.setOnClickListener(this);
        tvDate = (TextView) findViewById(R.id.report_page_activity_circleviews_dataswitch_dateView);
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy/MM/dd");
        nowDate = dateFormat1.format(new Date());
        // On first display the date gets the today prefix, which the arrow buttons drop or restore
        // as nowDate moves.
        tvDate.setText("今日 " + dateFormat1.format(new Date()));
        btnDateLeft = (Button) findViewById(R.id.report_page_activity_circleviews_dataswitch_leftBtn);
        btnDateLeft.setOnClickListener(this);
        btnDateRight = (Button) findViewById(R.id.report_page_activity_circleviews_dataswitch_rightBtn);
        btnDateRight.setOnClickListener(this);

        llIncludeSport = findViewById(R.id.circle_bar);
        llIncludeSleep = findViewById(R.id.circle_bar_night);

        llSport = (LinearLayout) findViewById(R.id.fragment_ble_day_linear);
        llSleep = (LinearLayout) findViewById(R.id.fragment_ble_night_linear);

        rbSleep = (RadioButton) findViewById(R.id.fragment_ble_sleep_btn);
        rbSport = (RadioButton) findViewById(R.id.fragment_ble_sport_btn);

        // The listener is registered before setChecked so that the call runs the callback and sets
        // the first visibility when the button starts unchecked. If the button is already checked,
        // no callback fires and the layout's own visibility stands.
        rbSport.setOnCheckedChangeListener(this);
        rbSport.setChecked(true);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            llSport.setVisibility(View.VISIBLE);
            llSleep.setVisibility(View.GONE);

            llIncludeSport.setVisibility(View.VISIBLE);
            llIncludeSleep.setVisibility(View.GONE);
        } else {
            llSport.setVisibility(View.GONE);
            llSleep.setVisibility(View.VISIBLE);

            llIncludeSport.setVisibility(View.GONE);
            llIncludeSleep.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy/MM/dd");
        switch (view.getId()) {
            case R.id.report_page_activity_circleviews_dataswitchLL:
                // The constructor shows the popup itself, so creating the object is all that is
                // needed here.
                MyPopupWindows myPopupWindows = new MyPopupWindows(this, tvDate, nowDate);
                break;

            case R.id.report_page_activity_circleviews_dataswitch_leftBtn:
                // Tools works on dash-separated dates. The slashes are swapped to dashes before
                // the call and swapped back afterwards, so nowDate keeps its slash format.
                nowDate = Tools.getDateStrJian(nowDate.replace("/", "-"), 1).replace("-", "/");
                tvDate.setText(nowDate);
                break;
            case R.id.report_page_activity_circleviews_dataswitch_rightBtn:
                // This blocks moving past today. When the shown day equals today's formatted
                // string, only a toast appears.
                if (nowDate.equals(dateFormat1.format(new Date()))) {
                    Toast.makeText(this, "请期待明天的到来！", Toast.LENGTH_LONG).show();
                } else {
                    nowDate = Tools.getDateStrAdd(nowDate.replace("/", "-"), 1).replace("-", "/");
                    tvDate.setText(nowDate);
                    // After stepping forward, landing on today restores the today prefix.
                    if (nowDate.equals(dateFormat1.format(new Date()))) {
                        tvDate.setText("今日 " + nowDate);
                    }
                }
                break;
            case R.id.sport_or_sleep_rlmanager:
                startActivity(new Intent(SportOrSleepActivity.this,DeviceInfoActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * A full-screen calendar popup that opens on the day in timezz and copies a picked day into
     * both the given TextView and the activity's nowDate.
     */
    public class MyPopupWindows extends PopupWindow {
        private TextView tv;
        private Context context;

        public MyPopupWindows(Context context, final TextView tv, String timezz) {
            this.tv = tv;
            this.context = context;

            View popupWindow_view = View.inflate(context, R.layout.popupwindow_calendar, null);
            popupWindow_view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            LinearLayout ll_popup = (LinearLayout) popupWindow_view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.c_push_bottom_in_1));
            // Fill-parent size plus a background drawable is what lets outside touches and focus
            // dismiss the window.
            setWidth(LinearLayout.LayoutParams.FILL_PARENT);
            setHeight(LinearLayout.LayoutParams.FILL_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);// 设置允许在外点击消失
            setOutsideTouchable(true);
            setContentView(popupWindow_view);
            // The popup is anchored to the root of tv's window and centred, so it is shown before
            // the calendar views below are wired up.
            showAtLocation(tv.getRootView(), Gravity.CENTER, 0, 0);
            update();
            final TextView popupwindow_calendar_month = (TextView) popupWindow_view.findViewById(R.id.popupwindow_calendar_month);
            final KCalendar calendar = (KCalendar) popupWindow_view.findViewById(R.id.popupwindow_calendar);
            Button popupwindow_calendar_bt_enter = (Button) popupWindow_view.findViewById(R.id.popupwindow_calendar_bt_enter);

            popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
            if (timezz != null) {
                // The year is the text before the first slash and the month is the text between
                // the first and last slash. Integer.parseInt turns a month like "03" into 3, which
                // showCalendar and the title expect.
                int xiabiao = timezz.indexOf("/");
                int year = Integer.parseInt(timezz.substring(0, xiabiao));
                int month = Integer.parseInt(timezz.substring(xiabiao + 1, timezz.lastIndexOf("/")));// 开始时间月份
                popupwindow_calendar_month.setText(year + "年" + month + "月");

                calendar.showCalendar(year, month);

                // This highlights the day that is currently selected when the popup opens.
                calendar.setCalendarDayBgColor(timezz, R.drawable.calendar_date_focused);
            }

            // 监听所选中的日期
            calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

                @Override
                public void onCalendarClick(int row, int col, String dateFormat) throws ParseException {

                    // This pulls the month out of the clicked cell's date string using the same
                    // slash split as above.
                    int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("/") + 1, dateFormat.lastIndexOf("/")));

                    // A cell from the previous month moves the view back instead of selecting it.
                    // For example, showing month 1 and clicking a month-12 cell gives 1 - 12 =
                    // -11, which is the year wrap.
                    if (calendar.getCalendarMonth() - month == 1// 跨年跳转法
                            || calendar.getCalendarMonth() - month == -11) {
                        calendar.lastMonth();

                    } else if (month - calendar.getCalendarMonth() == 1 // 跨年跳转法
                            || month - calendar.getCalendarMonth() == -11) {
                        calendar.nextMonth();

                    } else {
                        // Only one day is highlighted at a time, so old highlights are cleared
                        // first.
                        calendar.removeAllBgColor();
                        calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
                        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy/MM/dd");
                        Date clickedDate = dayFormat.parse(dateFormat);
                        long clickedTime = clickedDate.getTime();
                        Date today = new Date();
                        long now = today.getTime();
                        // The parsed day is at midnight, so today compares as earlier than the
                        // current time and is accepted. Only later days get the toast.
                        if (clickedTime > now) {
                            Toast.makeText(MyPopupWindows.this.context, "请期待明天的到来！", Toast.LENGTH_LONG).show();
                        } else {
                            if (dateFormat.equals(dayFormat.format(new Date()))) {
                                MyPopupWindows.this.tv.setText("今日 " + dateFormat);
                                // This writes the enclosing activity's nowDate, so the arrow
                                // buttons continue from the picked day.
                                nowDate = dateFormat;
                            } else {
                                MyPopupWindows.this.tv.setText("" + dateFormat);
                                nowDate = dateFormat;
                            }


                        }
                    }

                }
            });
            // 监听当前月份
            calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
                @Override
                public void onCalendarDateChanged(int year, int month) {
                    popupwindow_calendar_month.setText(year + "年" + month + "月");
                }
            });
            // 上月监听按钮
            RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) popupWindow_view.findViewById(R.id.popupwindow_calendar_last_month);
            popupwindow_calendar_last_month.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    calendar.lastMonth();
                }
            });
            // 下月监听按钮
            RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) popupWindow_view.findViewById(R.id.popupwindow_calendar_next_month);
            popupwindow_calendar_next_month.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    calendar.nextMonth();
                }
            });

            popupwindow_calendar_bt_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm button only closes the popup, because the selection was already
                    // applied when the day was clicked.
                    dismiss();
                }
            });

        }

    }
}
