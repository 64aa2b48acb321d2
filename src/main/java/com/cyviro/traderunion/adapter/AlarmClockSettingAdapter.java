/*
 * Reads the saved alarm array once, in the constructor, and shows it read-only. Later changes to
 * the preferences appear only in a new adapter. Unlike DeviceManagerInfoActivity.savedAlarms,
 * nothing is padded, so an empty or unreadable save shows no rows.
 */
package com.cyviro.traderunion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyviro.traderunion.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The band's alarms as saved in DEVICE_MANAGER_SETTING_DATA: each row shows the time and whether
 * it is on over the weekdays it rings on.
 */
public class AlarmClockSettingAdapter extends BaseAdapter {
    /**
     * Index i matches the key "day" + (i + 1), so day1 is shown as 一 and day7 as 日.
     */
    private static final String[] DAYS = {"一", "二", "三", "四", "五", "六", "日"};
    private final LayoutInflater inflater;
    private JSONArray alarms = new JSONArray();

    public AlarmClockSettingAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        String saved = MyApplication.getInstance().getSp().getString("DEVICE_MANAGER_SETTING_DATA", "");
        try {
            // A stored object without the array keeps the empty default; empty or broken text
            // throws JSONException and also ends with an empty array.
            JSONArray array = new JSONObject(saved).optJSONArray("DEVICE_MANAGER_SETTING_DATA");
            if (array != null) {
                alarms = array;
            }
        } catch (JSONException e) {
            alarms = new JSONArray();
        }
    }

    @Override
    public int getCount() {
        return alarms.length();
    }

    @Override
    public Object getItem(int position) {
        return alarms.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        JSONObject alarm = alarms.optJSONObject(position);
        // A missing row or an empty time shows "07:00", the same default the alarm screen writes.
        String time = alarm == null || alarm.optString("time").isEmpty() ? "07:00" : alarm.optString("time");
        boolean on = alarm != null && alarm.optInt("state", 0) != 0;
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < DAYS.length; i++) {
            if (alarm != null && alarm.optInt("day" + (i + 1), 0) != 0) {
                // With day1 and day3 set, the text is "周一 周三 ", which trim turns into "周一 周三".
                days.append("周").append(DAYS[i]).append(' ');
            }
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(time + (on ? "  开" : "  关"));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(days.toString().trim());
        return convertView;
    }
}
