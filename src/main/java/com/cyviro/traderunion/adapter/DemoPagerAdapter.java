/*
 * Pages a fixed array of views that the caller builds, each added to the pager when it is needed
 * and removed when it is dropped. The same view objects are reused every time a page is shown
 * again.
 */
package com.cyviro.traderunion.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages the given views in order.
 */
public class DemoPagerAdapter extends PagerAdapter {
    private final Context context;
    private final View[] views;

    public DemoPagerAdapter(Context context, View[] views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a check of identity is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views[position];
        // A view can have only one parent, and addView throws IllegalStateException for a view
        // that is still attached, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
