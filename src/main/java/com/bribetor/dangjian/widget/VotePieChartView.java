/*
 * Shows a vote share as a pie. setvotePercentage stores the item count and the total and then
 * redraws; onDraw paints a grey disc and a coloured sector for the share, starting at twelve
 * o'clock and running clockwise.
 */
package com.bribetor.dangjian.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 投票结果饼图：灰色整圆上按得票占比画出彩色扇形
 */
public class VotePieChartView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private float votedCount = 0;
    private float sumCount = 0;

    public VotePieChartView(Context context) {
        super(context);
    }

    public VotePieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置本项票数与总票数，总数为0时只画底圆
     */
    public void setvotePercentage(float votedCount, float sumCount) {
        this.votedCount = votedCount;
        this.sumCount = sumCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Takes the largest square that fits inside the padding and centres it along the longer
        // side. For example, 300x200 with no padding gives a 200px circle at left 50.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        oval.set(left, top, left + size, top + size);
        paint.setColor(0xffe5e5e5);
        canvas.drawOval(oval, paint);
        // Draws no sector when the total or the count is zero or negative, which also avoids
        // dividing by zero.
        if (sumCount > 0 && votedCount > 0) {
            paint.setColor(0xfff85f48);
            // The share is capped at 1, so a count above the total fills just the full circle. For
            // example, 30 of 120 votes sweeps 90 degrees.
            canvas.drawArc(oval, -90, 360f * Math.min(votedCount / sumCount, 1f), true, paint);
        }
    }
}
