package com.cyviro.traderunion.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dashboard's round progress: a ring filled to progress out of max, with the progress written
 * in the middle.
 */
public class RoundProgressWanBar extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressWanBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(16);
        ring.setColor(Color.parseColor("#E0E0E0"));
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(16);
        arc.setColor(Color.parseColor("#43A047"));
        text.setColor(Color.parseColor("#333333"));
        text.setTextSize(40);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public synchronized void setMax(int max) {
        this.max = Math.max(1, max);
        invalidate();
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, progress);
        invalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ring.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        canvas.drawArc(bounds, 0, 360, false, ring);
        canvas.drawArc(bounds, -90, 360f * Math.min(progress, max) / max, false, arc);
        canvas.drawText(String.valueOf(progress), getWidth() / 2f, getHeight() / 2f - (text.descent() + text.ascent()) / 2, text);
    }
}
