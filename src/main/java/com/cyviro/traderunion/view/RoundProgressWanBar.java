/*
 * A green ring drawn as a full circle, centered in the largest square that fits the view, inset by
 * the stroke width.
 */
package com.cyviro.traderunion.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dashboard's round progress: a plain ring beside the step pager, which carries the count.
 */
public class RoundProgressWanBar extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;

    public RoundProgressWanBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(16);
        ring.setColor(Color.parseColor("#43A047"));
    }

    public synchronized void setMax(int max) {
        // A max below 1 is stored as 1; for example, setMax(0) keeps 1.
        this.max = Math.max(1, max);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ring.getStrokeWidth();
        // The ring fits the shorter side, minus one stroke width on each side. In a 200×120 view
        // with a 16 px stroke, size is 120 - 32 = 88, so the bounds start at left 56 and top 16.
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        // The sweep covers 0 to 360 degrees, so a complete circle is always drawn.
        canvas.drawArc(bounds, 0, 360, false, ring);
    }
}
