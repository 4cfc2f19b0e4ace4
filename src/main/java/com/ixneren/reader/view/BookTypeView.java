/*
 * Draws category bubbles from a BookSortInfoData design and lets the user toggle them. Each item's
 * centre and radius are in design units. fitData scales them uniformly to fit the view and centres
 * the result. onDraw and onTouchEvent both call fitData first, so drawing and hit-testing use the
 * same mScale, mLeft and mTop. A tap lifted inside a bubble flips that item's isSelected flag in
 * the shared data, redraws the view and reports the index and name. getChosenIds and
 * getChosenTypes read the same flags back as comma-joined strings.
 */
package com.ixneren.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixneren.reader.R;
import com.ixneren.reader.model.BookSortInfoData;
import com.ixneren.reader.ui.activity.PreferenceActivity;

/**
 * 偏好设置页的分类气泡：按booktype.json中的圆心、半径画出，点一下选中，再点取消
 */
public class BookTypeView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BookSortInfoData mData;
    private int mChosenColor;
    /**
     * Recomputed by fitData on every draw and touch: a pixel position is the offset plus the
     * design coordinate times mScale.
     */
    private float mScale;
    private float mLeft;
    private float mTop;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onClick(int position, String chosenName);
    }

    public BookTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * data中isSelected已按用户的偏好标好；男生、女生的选中颜色不同
     */
    public void setBookInfos(BookSortInfoData data, int gender, String[] defaultIds) {
        mData = data;
        // The selected fill depends on gender: GENDER_BOY gets the boy colour, and any other value
        // gets the girl colour.
        mChosenColor = ContextCompat.getColor(getContext(),
                gender == PreferenceActivity.GENDER_BOY ? R.color.g04_hobby_boy : R.color.g04_hobby_girl);
        invalidate();
    }

    /**
     * 选中分类的id，以逗号分隔；没有选中时为空串
     */
    public String getChosenIds() {
        StringBuilder ids = new StringBuilder();
        // With no data set, this returns an empty string, just as when nothing is selected.
        if (mData != null) {
            for (BookSortInfoData.Data item : mData.lists) {
                if (item.isSelected) {
                    // A separator goes only before the second and later ids; for example, selected
                    // ids 3 and 7 give "3,7".
                    ids.append(ids.length() > 0 ? "," : "").append(item.id);
                }
            }
        }
        return ids.toString();
    }

    /**
     * 选中分类的名称，以逗号分隔
     */
    public String getChosenTypes() {
        StringBuilder types = new StringBuilder();
        if (mData != null) {
            for (BookSortInfoData.Data item : mData.lists) {
                if (item.isSelected) {
                    types.append(types.length() > 0 ? "," : "").append(item.typeName);
                }
            }
        }
        return types.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until there is data whose width and height are both positive.
        if (!fitData()) {
            return;
        }
        for (BookSortInfoData.Data item : mData.lists) {
            float x = mLeft + item.centerX * mScale;
            float y = mTop + item.centerY * mScale;
            float r = item.radius * mScale;
            mPaint.setColor(item.isSelected ? mChosenColor : ContextCompat.getColor(getContext(), R.color.g04_hobby_normal));
            canvas.drawCircle(x, y, r, mPaint);
            mPaint.setColor(ContextCompat.getColor(getContext(), item.isSelected ? R.color.white : R.color.text_main));
            // The label size is a third of the drawn radius, so text grows with its bubble.
            mPaint.setTextSize(r / 3);
            // Ascent is negative and descent positive, so subtracting half their sum moves the
            // baseline down and centres the glyph box on the bubble's centre.
            canvas.drawText(item.typeName, x, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without data lets the touch pass to other views.
        if (!fitData()) {
            return false;
        }
        // Only the lift-off is acted on. Returning true for every other action keeps the gesture
        // coming to this view, so ACTION_UP arrives.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < mData.lists.size(); i++) {
                BookSortInfoData.Data item = mData.lists.get(i);
                float dx = event.getX() - (mLeft + item.centerX * mScale);
                float dy = event.getY() - (mTop + item.centerY * mScale);
                // Compares squared distance with the squared scaled radius, which needs no square
                // root. A point exactly on the rim counts as a hit.
                if (dx * dx + dy * dy <= item.radius * mScale * item.radius * mScale) {
                    item.isSelected = !item.isSelected;
                    invalidate();
                    performClick();
                    if (mListener != null) {
                        mListener.onClick(i, item.typeName);
                    }
                    // Stops at the first hit, so where bubbles overlap, only the earliest one in
                    // list order toggles.
                    break;
                }
            }
        }
        return true;
    }

    /**
     * 设计稿等比缩放后居中；没有数据时返回false
     */
    private boolean fitData() {
        if (mData == null || mData.width <= 0 || mData.height <= 0) {
            return false;
        }
        // Example: a 100x200 design in a 300x300 view gives scales 3 and 1.5. The smaller, 1.5,
        // wins, so the drawn size is 150x300, with mLeft (300-150)/2 = 75 and mTop 0.
        mScale = Math.min((float) getWidth() / mData.width, (float) getHeight() / mData.height);
        mLeft = (getWidth() - mData.width * mScale) / 2;
        mTop = (getHeight() - mData.height * mScale) / 2;
        return true;
    }

    /**
     * Called from onTouchEvent after a bubble toggles, so any click listener and accessibility
     * event set on the view fire.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
