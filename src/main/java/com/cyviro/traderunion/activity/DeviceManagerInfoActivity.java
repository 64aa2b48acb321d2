/*
 * Keeps the band's alarms in one JSONArray, read from preferences by savedAlarms and padded to at
 * least two rows. That same array object goes to DeviceManagerInfoAdapter and is later read by
 * toAlarms when sync is pressed, so the sync sends whatever the array holds at click time. The
 * sync tries the Bong worker first, then the AiWei worker, and needs the chosen worker to be
 * currently connected.
 */
package com.cyviro.traderunion.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.adapter.DeviceManagerInfoAdapter;
import com.cyviro.traderunion.module.AlaramSettings;
import com.cyviro.traderunion.util.ServiceWorkerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 手环管理 of a connected band: the band screen (name, address, battery, alarm clock, unbind) with
 * the band's two alarms editable in place (DEVICE_MANAGER_SETTING_DATA) and sent to a Bong band or
 * bracelet with the sync button.
 */
public class DeviceManagerInfoActivity extends DeviceInfoActivity {
    /**
     * Used both as the preferences key and as the name of the array field inside the stored JSON
     * object.
     */
    static final String KEY = "DEVICE_MANAGER_SETTING_DATA";

    private JSONArray alarms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_manager_info);
        initView();
        alarms = savedAlarms();
        ListView list = (ListView) findViewById(R.id.device_manager_info_listview);
        list.setAdapter(new DeviceManagerInfoAdapter(this, alarms));
        findViewById(R.id.device_manager_info_btnsync).setOnClickListener(this);
    }

    /** The saved alarms, two of them, starting as 07:00, off, no days. */
    static JSONArray savedAlarms() {
        // The empty default makes new JSONObject throw JSONException, which leads to an empty
        // array and then two default rows.
        String saved = MyApplication.getInstance().getSp().getString(KEY, "");
        JSONArray array = null;
        try {
            array = new JSONObject(saved).optJSONArray(KEY);
        } catch (JSONException e) {
            array = null;
        }
        if (array == null) {
            array = new JSONArray();
        }
        try {
            // Pads only up to two rows; saved arrays with more rows keep all of them. A saved
            // array with one row gets one default row added.
            while (array.length() < 2) {
                JSONObject alarm = new JSONObject();
                alarm.put("time", "07:00");
                alarm.put("state", "0");
                for (int d = 1; d <= 7; d++) {
                    alarm.put("day" + d, "0");
                }
                array.put(alarm);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return array;
    }

    /** The rows as band alarms, slots 1 and 2. */
    static List<AlaramSettings> toAlarms(JSONArray rows) {
        List<AlaramSettings> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            AlaramSettings alarm = new AlaramSettings();
            // Slots are numbered from 1 in row order, so row 0 becomes slot 1.
            alarm.setIndex(i + 1);
            // optInt also reads numeric strings, so the stored "0" and "1" count as off and on.
            alarm.setOn(row.optInt("state", 0) != 0);
            String[] hm = row.optString("time", "07:00").split(":");
            // Converts the time to minutes after midnight: "08:30" gives 8*60+30 = 510.
            alarm.setTime(Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]));
            alarm.setDay1On(row.optInt("day1", 0) != 0);
            alarm.setDay2On(row.optInt("day2", 0) != 0);
            alarm.setDay3On(row.optInt("day3", 0) != 0);
            alarm.setDay4On(row.optInt("day4", 0) != 0);
            alarm.setDay5On(row.optInt("day5", 0) != 0);
            alarm.setDay6On(row.optInt("day6", 0) != 0);
            alarm.setDay7On(row.optInt("day7", 0) != 0);
            list.add(alarm);
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // Any click other than sync is handled by DeviceInfoActivity.
        if (v.getId() != R.id.device_manager_info_btnsync) {
            super.onClick(v);
            return;
        }
        ServiceWorkerFactory factory = ServiceWorkerFactory.getInstance();
        List<AlaramSettings> list = toAlarms(alarms);
        // Each worker is checked for existence before its curConnected flag is read; if neither is
        // connected, nothing is sent.
        if (factory != null && factory.getBongServiceWorker() != null && factory.getBongServiceWorker().curConnected) {
            factory.getBongServiceWorker().setAlarm(list);
            Toast.makeText(this, "闹钟已同步到手环", Toast.LENGTH_SHORT).show();
        } else if (factory != null && factory.getAiWeiWorker() != null && factory.getAiWeiWorker().curConnected) {
            factory.getAiWeiWorker().setAlarm(list);
            Toast.makeText(this, "闹钟已同步到手环", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "手环未连接，无法同步闹钟", Toast.LENGTH_SHORT).show();
        }
    }
}
