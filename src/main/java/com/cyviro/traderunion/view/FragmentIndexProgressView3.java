package com.cyviro.traderunion.view;

import android.content.Context;

/**
 * Page 3 of the dashboard's pager: today's 千卡 in large type over its label.
 */
public class FragmentIndexProgressView3 extends FragmentIndexProgressView1 {

    public FragmentIndexProgressView3(Context context, String text) {
        super(context, text, "千卡");
    }
}
