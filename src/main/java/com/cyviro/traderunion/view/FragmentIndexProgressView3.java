package com.cyviro.traderunion.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Page 3 of the dashboard's pager: today's 千卡 in large type over its label.
 */
public class FragmentIndexProgressView3 extends LinearLayout {
    private final TextView value;

    public FragmentIndexProgressView3(Context context, String text) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        value = new TextView(context);
        value.setText(text);
        value.setTextSize(32);
        value.setTextColor(Color.parseColor("#333333"));
        value.setGravity(Gravity.CENTER);
        addView(value);
        TextView unit = new TextView(context);
        unit.setText("千卡");
        unit.setTextColor(Color.parseColor("#666666"));
        unit.setGravity(Gravity.CENTER);
        addView(unit);
    }

    public String getValue() {
        return value.getText().toString();
    }
}
