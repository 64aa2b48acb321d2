package com.cyviro.traderunion.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Page 1 of the dashboard's pager: today's 步数 in large type over its label. Pages 2 and 3 show
 * their own figure the same way.
 */
public class FragmentIndexProgressView1 extends LinearLayout {

    public FragmentIndexProgressView1(Context context, String text) {
        this(context, text, "步数");
    }

    protected FragmentIndexProgressView1(Context context, String text, String label) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView value = new TextView(context);
        value.setText(text);
        value.setTextSize(32);
        value.setTextColor(Color.parseColor("#333333"));
        value.setGravity(Gravity.CENTER);
        addView(value);
        TextView unit = new TextView(context);
        unit.setText(label);
        unit.setTextColor(Color.parseColor("#666666"));
        unit.setGravity(Gravity.CENTER);
        addView(unit);
    }
}
