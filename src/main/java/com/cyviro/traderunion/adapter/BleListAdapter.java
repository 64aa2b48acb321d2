/*
 * Shows a list the caller owns, kept as the same object and not copied. Changes the caller makes
 * to that list appear once notifyDataSetChanged is called.
 */
package com.cyviro.traderunion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyviro.traderunion.module.DeviceVO;

import java.util.List;

/**
 * The bands a scan found: each row shows the band's name over its address.
 */
public class BleListAdapter extends BaseAdapter {
    /**
     * The same list the caller passed in; getCount and getView read it each time they are called.
     */
    private final List<DeviceVO> list;
    private final LayoutInflater inflater;

    public BleListAdapter(Context context, List<DeviceVO> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled row, then fills the row from the list.
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // A null name shows "未知设备"; the address is shown as it is.
        DeviceVO vo = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(vo.name == null ? "未知设备" : vo.name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(vo.mac);
        return convertView;
    }
}
