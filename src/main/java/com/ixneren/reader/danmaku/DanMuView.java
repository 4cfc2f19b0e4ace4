/*
 * prepare sets the text size, lane height and speed that add and onDraw read, so it must run
 * before items are added. add queues an item and invalidates; each onDraw shifts every item by
 * elapsed time times speed, drops items past the left edge and schedules another frame until none
 * are left. items, nextLane and lastFrame are shared across these calls. release empties the list
 * but leaves the lane counter where it was.
 */
package com.ixneren.reader.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixneren.reader.danmaku.model.DanmakuModel;
import com.ixneren.reader.support.ClickDanmakuEevent;
import com.ixneren.reader.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Danmaku that enter at the right edge, each behind the last one of its lane, and move left in
 * three lanes. A tap on one posts ClickDanmakuEevent; taps elsewhere pass through to the page below.
 */
public class DanMuView extends View {

    /**
     * add picks lanes round-robin; lane i starts at paddingTop + i × laneHeight.
     */
    private static final int LANES = 3;
    private final List<Item> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float speed;//每毫秒移动的像素
    private int laneHeight;
    private int nextLane;
    private long lastFrame;

    private static class Item {
        DanmakuModel model;
        RectF bounds;
    }

    public DanMuView(Context context) {
        super(context);
    }

    public DanMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void prepare() {
        items.clear();
        paint.setColor(Color.WHITE);
        paint.setTextSize(DensityUtils.dip2px(getContext(), 14));
        laneHeight = DensityUtils.dip2px(getContext(), 32);
        // 80 dp per second expressed as pixels per millisecond. If 80 dp converts to 240 px, speed
        // is 0.24, and a 16 ms frame moves items about 3.8 px. Before prepare, speed is 0 and
        // nothing moves.
        speed = DensityUtils.dip2px(getContext(), 80) / 1000f;
        // Zero means no previous frame, so the next onDraw moves nothing instead of jumping by the
        // idle time.
        lastFrame = 0;
    }

    public void add(DanmakuModel model) {
        Item item = new Item();
        item.model = model;
        float top = getPaddingTop() + nextLane * laneHeight;
        // Adds one laneHeight to the text width: text starts radius (0.4 × laneHeight) in from the
        // left edge, leaving 0.6 × laneHeight after it.
        float width = paint.measureText(model.text) + laneHeight;
        // 排在本道最后一条之后进入，空道从右边缘进入
        float left = getWidth();
        for (Item other : items) {
            // Items in one lane share the exact same top, because onDraw only shifts them
            // horizontally, so float equality identifies the lane.
            if (other.bounds.top == top) {
                // For example, in a 1080 px view with laneHeight 96 and the lane's last item
                // ending at 1200, left = max(1080, 1200 + 48) = 1248. laneHeight / 2 is integer
                // division. Before layout getWidth() is 0, so an empty lane then starts at x 0.
                left = Math.max(left, other.bounds.right + laneHeight / 2);
            }
        }
        // The height is 0.8 × laneHeight, leaving a gap of 0.2 × laneHeight between lanes.
        item.bounds = new RectF(left, top, left + width, top + laneHeight * 0.8f);
        nextLane = (nextLane + 1) % LANES;
        items.add(item);
        invalidate();
    }

    public void release() {
        items.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        // Distance is elapsed milliseconds times speed, so the pace does not depend on the frame
        // rate.
        float dx = lastFrame == 0 ? 0 : (now - lastFrame) * speed;
        lastFrame = now;
        Iterator<Item> it = items.iterator();
        while (it.hasNext()) {
            Item item = it.next();
            item.bounds.offset(-dx, 0);
            // An item is removed only once its right edge passes x 0, when it is fully off screen;
            // removing through the iterator is what allows deletion during the loop.
            if (item.bounds.right < 0) {
                it.remove();
                continue;
            }
            // A radius of half the height makes the ends fully round.
            float radius = item.bounds.height() / 2;
            background.setColor(item.model.color);
            canvas.drawRoundRect(item.bounds, radius, radius, background);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent from centerY puts the text's vertical middle
            // on the pill's center line; ascent is negative.
            canvas.drawText(item.model.text, item.bounds.left + radius, item.bounds.centerY() - (fm.ascent + fm.descent) / 2, paint);
        }
        // With no items left, frames stop and lastFrame resets; the invalidate in add restarts the
        // loop.
        if (items.isEmpty()) {
            lastFrame = 0;
        } else {
            postInvalidateOnAnimation();
        }
    }

    private Item itemAt(float x, float y) {
        for (Item item : items) {
            // Where pills overlap, the earliest added one wins.
            if (item.bounds.contains(x, y)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Item item = itemAt(event.getX(), event.getY());
        // Items keep moving, so one under the finger at ACTION_DOWN may have moved away by
        // ACTION_UP; in that case nothing is posted.
        if (item != null && event.getAction() == MotionEvent.ACTION_UP) {
            EventBus.getDefault().post(new ClickDanmakuEevent(item.model));
        }
        // Returning true only over an item keeps the rest of that gesture here; false lets the
        // touch reach views below.
        return item != null;
    }
}
