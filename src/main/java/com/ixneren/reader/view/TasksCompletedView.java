/*
 * A round skip button whose red outer ring shrinks as a countdown runs. startCountdown posts mTick
 * every TICK ms. Each tick advances mPassedTime, capped at mTotalTime, redraws, and reposts itself
 * until time is up or skip is set. onDraw turns the elapsed fraction into the ring's remaining
 * sweep. The tick is removed on restart, on skip and on detach.
 */
package com.ixneren.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 闪屏页的圆形“跳过”按钮，外圈随倒计时走完
 */
public class TasksCompletedView extends View {

    /**
     * Serves both as the step added to the elapsed time and as the delay between ticks, in
     * milliseconds.
     */
    private static final int TICK = 50;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRing = new RectF();
    private int mTotalTime;
    private int mPassedTime;
    private boolean has_click_skip;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // The cap keeps the last step from overshooting; for example, a total of 120 ticks
            // through 50, 100, then 120 and stops.
            mPassedTime = Math.min(mTotalTime, mPassedTime + TICK);
            invalidate();
            if (mPassedTime < mTotalTime && !has_click_skip) {
                postDelayed(this, TICK);
            }
        }
    };

    public TasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 从头开始倒计时，time为毫秒
     */
    public void startCountdown(int time) {
        // Removing any pending tick first keeps a restart from running two tick chains at once.
        removeCallbacks(mTick);
        mTotalTime = time;
        mPassedTime = 0;
        has_click_skip = false;
        postDelayed(mTick, TICK);
    }

    /**
     * 点了跳过后倒计时停止
     */
    public void setHas_click_skip(boolean has_click_skip) {
        this.has_click_skip = has_click_skip;
        if (has_click_skip) {
            removeCallbacks(mTick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the smaller side, and the dark fill's radius stops one stroke
        // width inside the edge, under the ring.
        float stroke = size / 12;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2 - stroke, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0xFFE8554D);
        // The ring's rectangle is inset by half a stroke, so the stroke's outer edge just touches
        // the square's edge.
        mRing.set(getWidth() / 2f - size / 2 + stroke / 2, getHeight() / 2f - size / 2 + stroke / 2,
                getWidth() / 2f + size / 2 - stroke / 2, getHeight() / 2f + size / 2 - stroke / 2);
        // A zero total gives sweep 0, which draws a full ring and avoids a division by zero.
        // Example: 1500 of 3000 ms gives 180, so 180 degrees remain, drawn clockwise from the top
        // (-90).
        float sweep = mTotalTime == 0 ? 0 : 360f * mPassedTime / mTotalTime;
        canvas.drawArc(mRing, -90, 360 - sweep, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(size / 4);
        // The same ascent/descent offset centres the label vertically on the view's middle.
        canvas.drawText("跳过", getWidth() / 2f, getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
