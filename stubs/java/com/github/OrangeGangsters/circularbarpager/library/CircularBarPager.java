package com.github.OrangeGangsters.circularbarpager.library;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Stand-in of the circular bar pager library (not served): a circular bar with a view pager inside
 * it and a page indicator under the pages.
 */
public class CircularBarPager extends FrameLayout {
    private final CircularBar circularBar;
    private final ViewPager viewPager;
    private final CirclePageIndicator indicator;

    public CircularBarPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        circularBar = new CircularBar(context);
        addView(circularBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new CirclePageIndicator(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(indicator, params);
    }

    public void setViewPagerAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public CirclePageIndicator getCirclePageIndicator() {
        return indicator;
    }

    public CircularBar getCircularBar() {
        return circularBar;
    }

    public void addListener(Animator.AnimatorListener listener) {
        circularBar.addListener(listener);
    }
}
