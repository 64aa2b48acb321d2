/*
 * Edits two repeating time settings held in a JSONArray and saves every edit to SharedPreferences.
 * getCount is fixed at 2, so getView fills rows 0 and 1 from the matching array elements: a time
 * label, an on/off toggle and seven day checkboxes. Tapping the time opens a 24-hour
 * TimePickerDialog. Changing a checkbox or the toggle writes "1" or "0" into that row's object.
 * Both handlers put the object back into the array and commit the whole array as the string of
 * {"DEVICE_MANAGER_SETTING_DATA": [...]} under the preference key DEVICE_MANAGER_SETTING_DATA.
 */
package com.cyviro.traderunion.adapter;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManagerInfoAdapter extends BaseAdapter {

	private Context context;
	private SharedPreferences sp;
	private JSONArray ja;
	/**
	 * Row object being edited. Each click or check handler reloads it from the array by its row
	 * position before writing to it.
	 */
	private JSONObject mjo;// 当前修改的对象
	/**
	 * These are the picker's start hour and minute for row 0, and curHour2 and curMin2 are the
	 * same for row 1. They are filled from the stored "time" when a row is bound and updated when
	 * a time is picked, so the dialog reopens at the last value.
	 */
	private int curHour = 0;
	private int curMin = 0;
	private int curHour2 = 0;
	private int curMin2 = 0;
	private LayoutInflater lif; // 布局管理器

	public DeviceManagerInfoAdapter(Context context, JSONArray ja) {
		this.ja = ja;
		this.context = context;
		sp = MyApplication.getInstance().getSp();
		lif = LayoutInflater.from(context);
	}

	public void refreshData(JSONArray ja) {
		this.ja = ja;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// There are always two rows, whatever the array holds. A position with no object in the
		// array skips the binding block below and keeps the layout's defaults.
		return 2;
	}

	@Override
	public Object getItem(int position) {
		return ja.opt(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convert, ViewGroup parent) {
		// A new view is inflated on every call, so the listeners below go onto fresh widgets and
		// nothing from a recycled row carries over.
		convert = lif.inflate(R.layout.device_manager_info_listview_item, null);
		TextView tvTime = (TextView) convert.findViewById(R.id.device_manager_info_listitem_time);
		tvTime.setOnClickListener(new MyOnClick(position, tvTime));

		CheckBox cb1 = (CheckBox) convert.findViewById(R.id.device_manager_info_listitem_cb1);
		// Checkboxes pass null for the toggle, and the toggle passes null for the checkbox.
		// Listeners are attached before stored values are applied, so any setChecked below that
		// changes a widget's state runs MyOnCheckedChange and commits the array again.
		cb1.setOnCheckedChangeListener(new MyOnCheckedChange(position, cb1, null));
		CheckBox cb2 = (CheckBox) convert.findViewById(R.id.device_manager_info_listitem_cb2);
		cb2.setOnCheckedChangeListener(new MyOnCheckedChange(position, cb2, null));
		CheckBox cb3 = (CheckBox) convert.findViewById(R.id.device_manager_info_listitem_cb3);
		cb3.setOnCheckedChangeListener(new MyOnCheckedChange(position, cb3, null));
		CheckBox cb4 = (CheckBox) convert.findViewById(R.id.device_manager_info_listitem_cb4);
		cb4.setOnCheckedChangeListener(new MyOnCheckedChange(position, cb4, null));
		CheckBox cb5 = (CheckBox) convert.findViewById(R.id.device_manager_info_listitem_cb5);
		cb5.setOnCheckedChangeListener(new MyOnCheckedChange(position, cb5, null));
		CheckBox cb6 = (CheckBox) convert.findViewById(R.id.device_manager_info_listitem_cb6);
		cb6.setOnCheckedChangeListener(new MyOnCheckedChange(position, cb6, null));
		CheckBox cb7 = (CheckBox) convert.findViewById(R.id.device_manager_info_listitem_cb7);
		cb7.setOnCheckedChangeListener(new MyOnCheckedChange(position, cb7, null));

		ToggleButton tb = (ToggleButton) convert.findViewById(R.id.device_manager_info_listview_item_toggle);
		tb.setOnCheckedChangeListener(new MyOnCheckedChange(position, null, tb));
		// 绑定数据
		if (ja != null && ja.length() > 0 && ja.optJSONObject(position) != null) {
			// Binding needs a non-null, non-empty array with an object at this position.
			JSONObject jo = ja.optJSONObject(position);
			// 时间
			if (jo.optString("time") == null || "".equals(jo.optString("time"))) {
				// A missing or empty "time" shows 07:00 but leaves the picker's start fields as
				// they were.
				tvTime.setText("07:00");
			} else {
				tvTime.setText(jo.optString("time"));
				// Stored text such as "07:30" splits into "07" and "30", giving hour 7 and minute
				// 30. Text without a colon or with non-digits makes the index or Integer.valueOf
				// throw.
				String[] hms = jo.optString("time").split(":");
				if (position == 0) {
					curHour = Integer.valueOf(hms[0]);
					curMin = Integer.valueOf(hms[1]);
				} else if (position == 1) {
					curHour2 = Integer.valueOf(hms[0]);
					curMin2 = Integer.valueOf(hms[1]);
				}
			}
			// 1开启，0关闭
			if (jo.optString("state") == null || "".equals(jo.optString("state"))) {
				// optInt turns a stored "1" into 1. A non-numeric or zero state starts the toggle
				// off.
				tb.setChecked(false);
			} else {
				if (jo.optInt("state", 0) == 0) {
					tb.setChecked(false);
				} else {
					tb.setChecked(true);
				}
			}
			// 周一
			if (jo.optString("day1") == null || "".equals(jo.optString("day1"))) {
				// Every day uses the same rule: nonzero means checked with white text, and empty,
				// missing or zero means unchecked with #FF6DABE9 text. Checkboxes cb1 to cb7 match
				// keys day1 to day7.
				cb1.setChecked(false);
				cb1.setTextColor(Color.parseColor("#FF6DABE9"));
			} else {
				if (jo.optInt("day1", 0) == 0) {
					cb1.setChecked(false);
					cb1.setTextColor(Color.parseColor("#FF6DABE9"));
				} else {
					cb1.setChecked(true);
					cb1.setTextColor(Color.parseColor("#ffffffff"));
				}
			}
			// 周二
			if (jo.optString("day2") == null || "".equals(jo.optString("day2"))) {
				cb2.setChecked(false);
				cb2.setTextColor(Color.parseColor("#FF6DABE9"));
			} else {
				if (jo.optInt("day2", 0) == 0) {
					cb2.setChecked(false);
					cb2.setTextColor(Color.parseColor("#FF6DABE9"));
				} else {
					cb2.setChecked(true);
					cb2.setTextColor(Color.parseColor("#ffffffff"));
				}
			}
			// 周三
			if (jo.optString("day3") == null || "".equals(jo.optString("day3"))) {
				cb3.setChecked(false);
				cb3.setTextColor(Color.parseColor("#FF6DABE9"));
			} else {
				if (jo.optInt("day3", 0) == 0) {
					cb3.setChecked(false);
					cb3.setTextColor(Color.parseColor("#FF6DABE9"));
				} else {
					cb3.setChecked(true);
					cb3.setTextColor(Color.parseColor("#ffffffff"));
				}
			}
			// 周四
			if (jo.optString("day4") == null || "".equals(jo.optString("day4"))) {
				cb4.setChecked(false);
				cb4.setTextColor(Color.parseColor("#FF6DABE9"));
			} else {
				if (jo.optInt("day4", 0) == 0) {
					cb4.setChecked(false);
					cb4.setTextColor(Color.parseColor("#FF6DABE9"));
				} else {
					cb4.setChecked(true);
					cb4.setTextColor(Color.parseColor("#ffffffff"));
				}
			}
			// 周五
			if (jo.optString("day5") == null || "".equals(jo.optString("day5"))) {
				cb5.setChecked(false);
				cb5.setTextColor(Color.parseColor("#FF6DABE9"));
			} else {
				if (jo.optInt("day5", 0) == 0) {
					cb5.setChecked(false);
					cb5.setTextColor(Color.parseColor("#FF6DABE9"));
				} else {
					cb5.setChecked(true);
					cb5.setTextColor(Color.parseColor("#ffffffff"));
				}
			}
			// 周六
			if (jo.optString("day6") == null || "".equals(jo.optString("day6"))) {
				cb6.setChecked(false);
				cb6.setTextColor(Color.parseColor("#FF6DABE9"));
			} else {
				if (jo.optInt("day6", 0) == 0) {
					cb6.setChecked(false);
					cb6.setTextColor(Color.parseColor("#FF6DABE9"));
				} else {
					cb6.setChecked(true);
					cb6.setTextColor(Color.parseColor("#ffffffff"));
				}
			}
			// 周日
			if (jo.optString("day7") == null || "".equals(jo.optString("day7"))) {
				cb7.setChecked(false);
				cb7.setTextColor(Color.parseColor("#FF6DABE9"));
			} else {
				if (jo.optInt("day7", 0) == 0) {
					cb7.setChecked(false);
					cb7.setTextColor(Color.parseColor("#FF6DABE9"));
				} else {
					cb7.setChecked(true);
					cb7.setTextColor(Color.parseColor("#ffffffff"));
				}
			}
		}
		return convert;
	}

	// 点击事件
	class MyOnClick implements View.OnClickListener {

		/**
		 * Row position and label captured at bind time. The picked time is written into this row
		 * and shown on this label.
		 */
		private int position;
		private TextView tvtime;

		public MyOnClick(int position, TextView tv) {
			this.position = position;
			this.tvtime = tv;
		}

		@Override
		public void onClick(View v) {
			sp.edit();
			mjo = ja.optJSONObject(position);
			if (mjo == null) {
				return;
			}
			TimePickerDialog timedialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
					// The picker gives plain numbers, so hour 7 and minute 5 become "7:5". Parsing
					// and reformatting with HH:mm turns that into "07:05", the form getView splits
					// back into hour and minute.
					String time = hourOfDay + ":" + minute;
					SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
					if (position == 0) {
						curHour = hourOfDay;
						curMin = minute;
					} else if (position == 1) {
						curHour2 = hourOfDay;
						curMin2 = minute;
					}
					String mtime;
					try {
						mtime = sf.format(sf.parse(time));
						tvtime.setText(mtime);
						try {
							SharedPreferences.Editor editor = sp.edit();
							mjo.put("time", mtime);
							ja.put(position, mjo);
							JSONObject nObject = new JSONObject();
							nObject.put("DEVICE_MANAGER_SETTING_DATA", ja);
							editor.putString("DEVICE_MANAGER_SETTING_DATA", nObject.toString());
							editor.commit();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}, (position == 0 ? curHour : curHour2), (position == 0 ? curMin : curMin2), true);
			timedialog.show();
		}
	}

	// 点击事件
	class MyOnCheckedChange implements CompoundButton.OnCheckedChangeListener {

		/**
		 * One class handles the seven day checkboxes and the toggle. The view id chooses which key
		 * is written, and the widget reference is kept only to recolour a checkbox or reset the
		 * toggle.
		 */
		private int position;
		private CheckBox cb;
		private ToggleButton tb;

		public MyOnCheckedChange(int position, CheckBox cb, ToggleButton tb) {
			this.position = position;
			this.cb = cb;
			this.tb = tb;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The text colour follows the check state before the row object is looked up, so it
			// changes even when there is no object to save.
			if (cb != null) {
				if (isChecked) {
					cb.setTextColor(Color.parseColor("#ffffffff"));
				} else {
					cb.setTextColor(Color.parseColor("#FF6DABE9"));
				}
			}
			SharedPreferences.Editor editor = sp.edit();
			mjo = ja.optJSONObject(position);
			if (mjo == null) {
				return;
			}
			// Each branch stores the string "1" or "0", which getView reads back with optInt.
			switch (buttonView.getId()) {
			case R.id.device_manager_info_listview_item_toggle:

				// 在日期没有选择的情况下无法开启设置; switching off is always saved
				if (isChecked && (mjo.optInt("day1", 0) == 0) && (mjo.optInt("day2", 0) == 0) && (mjo.optInt("day3", 0) == 0)
						&& (mjo.optInt("day4", 0) == 0) && (mjo.optInt("day5", 0) == 0) && (mjo.optInt("day5", 0) == 0)
						&& (mjo.optInt("day6", 0) == 0) && (mjo.optInt("day7", 0) == 0)) {
					// Turning the toggle on while every day is 0 is refused: a toast shows and the
					// toggle is set back to off. That reset runs this listener again with
					// isChecked false, which takes the else branch and stores state "0".
					Toast.makeText(context, "请至少选择一个重复的日期", Toast.LENGTH_SHORT).show();
					// 尝试选不回去
					if (tb != null) {
						tb.setChecked(false);
					}
				} else {
					try {
						mjo.put("state", isChecked ? "1" : "0");
						ja.put(position, mjo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.device_manager_info_listitem_cb1:
				try {
					mjo.put("day1", isChecked ? "1" : "0");
					ja.put(position, mjo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.device_manager_info_listitem_cb2:
				try {
					mjo.put("day2", isChecked ? "1" : "0");
					ja.put(position, mjo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.device_manager_info_listitem_cb3:
				try {
					mjo.put("day3", isChecked ? "1" : "0");
					ja.put(position, mjo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.device_manager_info_listitem_cb4:
				try {
					mjo.put("day4", isChecked ? "1" : "0");
					ja.put(position, mjo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.device_manager_info_listitem_cb5:
				try {
					mjo.put("day5", isChecked ? "1" : "0");
					ja.put(position, mjo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.device_manager_info_listitem_cb6:
				try {
					mjo.put("day6", isChecked ? "1" : "0");
					ja.put(position, mjo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.device_manager_info_listitem_cb7:
				try {
					mjo.put("day7", isChecked ? "1" : "0");
					ja.put(position, mjo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			// 刷新数据保存
			JSONObject nObject = new JSONObject();
			try {
				nObject.put("DEVICE_MANAGER_SETTING_DATA", ja);
				editor.putString("DEVICE_MANAGER_SETTING_DATA", nObject.toString());
				editor.commit();
			} catch (JSONException e) {
			}
		}
	}

}
