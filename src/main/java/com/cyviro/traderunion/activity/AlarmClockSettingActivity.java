/*
 * Shows a list of alarm rows from AlarmClockSettingAdapter. Tapping a row records its position and
 * opens a full-width dialog at the bottom of the screen, holding a 24-hour TimePicker and seven
 * checkboxes. The activity is the click listener for the title-bar return button and for the
 * dialog's save and cancel buttons, and onClick routes each click by view id. Save shows the
 * picked hour and minute in a toast and closes the dialog.
 */
package com.cyviro.traderunion.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.adapter.AlarmClockSettingAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 闹钟设置
 */
public class AlarmClockSettingActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Index of the last tapped row, stored by onItemClick just before the dialog opens.
	 */
	private int position=0;
	private LinearLayout llReturn;
	private TextView tvTitle, tvSure, tvExit;
	private ListView listview;
	private AlarmClockSettingAdapter adapter;
	private SharedPreferences sp;
	private List<String> data;
	private Set<String> set; 
	private TimePicker tp;
	private CheckBox cb1,cb2,cb3,cb4,cb5,cb6,cb7;
	/**
	 * Holds the dialog that is on screen now. Each showClockDialog call replaces it, and onClick
	 * cancels whichever instance this field points to.
	 */
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_clock_setting);
		initView();
	}

	public void initView() {
		sp=MyApplication.getInstance().getSp();
		llReturn = (LinearLayout) findViewById(R.id.common_title_ll_return);
		llReturn.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.common_title_tv);
		tvTitle.setText("闹钟设置");
		listview = (ListView) findViewById(R.id.alarm_clock_setting_listview);
		listview.setOnItemClickListener(this);
		adapter = new AlarmClockSettingAdapter(this);
		listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_ll_return:
			finish();
			break;
		// The dialog buttons reach this method because showClockDialog registers the activity as
		// their listener. The buttons exist only inside the dialog, so dialog is set whenever
		// these cases run.
		case R.id.alarm_change_alarm_dialog_cancelbtn:
			dialog.cancel();
			break;
		case R.id.alarm_change_alarm_dialog_savebtn:
			// Hour and minute are joined as plain integers without padding, so 9:05 appears as
			// "9:5".
			Toast.makeText(this, tp.getCurrentHour()+":"+tp.getCurrentMinute(), Toast.LENGTH_LONG).show();
			dialog.cancel();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long id) {
		// Closes an earlier dialog that is still showing before the field is overwritten, so that
		// window is not left open with no reference to it.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		position=itemPosition;
		showClockDialog();
	}

	public void showClockDialog() {
		// Each call inflates a fresh layout, so tp and cb1..cb7 always point at the views of the
		// newest dialog.
		View view = LayoutInflater.from(this).inflate(R.layout.alarm_clock_setting_dialog, null);
		tvSure=(TextView) view.findViewById(R.id.alarm_change_alarm_dialog_savebtn);
		tvSure.setOnClickListener(this);
		tvExit=(TextView) view.findViewById(R.id.alarm_change_alarm_dialog_cancelbtn);
		tvExit.setOnClickListener(this);
		tp=(TimePicker) view.findViewById(R.id.alarm_change_alarm_dialog_timepicker);
		tp.setIs24HourView(true);
		cb1=(CheckBox) view.findViewById(R.id.alarm_change_alarm_dialog_1);
		cb2=(CheckBox) view.findViewById(R.id.alarm_change_alarm_dialog_2);
		cb3=(CheckBox) view.findViewById(R.id.alarm_change_alarm_dialog_3);
		cb4=(CheckBox) view.findViewById(R.id.alarm_change_alarm_dialog_4);
		cb5=(CheckBox) view.findViewById(R.id.alarm_change_alarm_dialog_5);
		cb6=(CheckBox) view.findViewById(R.id.alarm_change_alarm_dialog_6);
		cb7=(CheckBox) view.findViewById(R.id.alarm_change_alarm_dialog_7);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		Window window = dialog.getWindow();
		// The custom view is put on the dialog window after show(), in place of the builder's
		// default content.
		window.setContentView(view);
		window.setWindowAnimations(R.style.panlc_item_dialog_style);
		WindowManager.LayoutParams wl = window.getAttributes();
		// Bottom gravity together with MATCH_PARENT width turns the dialog into a full-width panel
		// along the bottom edge.
		wl.gravity = Gravity.BOTTOM;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置宽度
		window.setAttributes(wl);
	}
	/**
	 * Copies set into a new list. If set is null or empty, data becomes an empty list, not null.
	 */
	public void setToList() {
		data = new ArrayList<String>();
		if (set != null && set.size() > 0) {
			for (String item : set) {
				data.add(item);
			}
		} 
	}
}
