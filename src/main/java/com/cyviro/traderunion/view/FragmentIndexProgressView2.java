package com.cyviro.traderunion.view;

import android.content.Context;

/**
 * Page 2 of the dashboard's pager: today's 公里 in large type over its label.
 */
public class FragmentIndexProgressView2 extends FragmentIndexProgressView1 {

    public FragmentIndexProgressView2(Context context, String text) {
        super(context, text, "公里");
    }
}
