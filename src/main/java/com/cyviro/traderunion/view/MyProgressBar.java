/*
 * A horizontal ProgressBar that draws its integer percentage as centered text over the bar after
 * the bar itself is drawn.
 */
package com.cyviro.traderunion.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that writes its percentage in the middle of the bar.
 */
public class MyProgressBar extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyProgressBar(Context context, AttributeSet attrs) {
        // Passing the style attribute makes the bar horizontal without a style in the layout.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint.setColor(Color.parseColor("#333333"));
        paint.setTextSize(28);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public String getPercentText() {
        // Integer division truncates: 37 of 200 gives 3700/200 = 18%. A max of 0 shows 0% instead
        // of dividing by zero.
        return (getMax() == 0 ? 0 : getProgress() * 100 / getMax()) + "%";
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // ascent is negative, so subtracting half of descent+ascent moves the baseline down and
        // centers the text's height on the middle of the view.
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(getPercentText(), getWidth() / 2f, y, paint);
    }
}
