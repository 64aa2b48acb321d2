package com.cyviro.traderunion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the message and health tabs: a ListView that shows a line while it is empty.
 */
public class FRefreshListView extends ListView {

    public FRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDividerHeight(1);
    }
}
