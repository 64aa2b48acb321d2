/*
 * Holds no data of its own: every row reads a static field of Constant each time getView runs. New
 * band readings therefore show after notifyDataSetChanged, with no copy to update.
 */
package com.cyviro.traderunion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyviro.traderunion.util.Constant;

/**
 * Today's activity as read from the band: steps, distance, calories, battery and last night's
 * sleep, one row each.
 */
public class KudongAdapter extends BaseAdapter {
    /**
     * Labels in row order; value must return the matching Constant field for each position, and
     * the number of labels sets the row count.
     */
    private static final String[] LABELS = {"今日步数", "距离(公里)", "热量(千卡)", "手环电量", "昨夜睡眠"};
    private final LayoutInflater inflater;

    public KudongAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    private static String value(int position) {
        switch (position) {
            case 0:
                return Constant.mStep;
            case 1:
                return Constant.mDistance;
            case 2:
                return Constant.mKcal;
            case 3:
                return Constant.mDian;
            // Position 4 and any other position fall through to the sleep state.
            default:
                return Constant.mSleepState;
        }
    }

    @Override
    public int getCount() {
        return LABELS.length;
    }

    @Override
    public Object getItem(int position) {
        return value(position);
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
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(LABELS[position]);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(value(position));
        return convertView;
    }
}
