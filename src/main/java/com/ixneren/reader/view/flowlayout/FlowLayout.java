/*
 * Lays out tag views left to right, wrapping to a new line when the next child would pass the
 * right padding. onMeasure and onLayout apply the same wrap rule, so the measured height matches
 * the lines actually placed. Children come from a TagAdapter: setAdapter registers for change
 * notices, and changeAdapter rebuilds every tag view, wiring each click to the OnTagClickListener
 * with its position.
 */
package com.ixneren.reader.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标签从左到右排列，一行放不下时换行；标签由TagAdapter提供
 */
public class FlowLayout extends ViewGroup {

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {
        void onTagClick(View view, int position, FlowLayout parent);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width available to a line, inside the horizontal paddings.
        int maxLine = width - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The lineWidth > 0 guard puts a child wider than the whole line on a line of its own,
            // rather than leaving an empty line first. Example: maxLine 300 with widths 120, 120,
            // 120: the third would make 360, so the first line's height is added and a new line
            // starts.
            if (lineWidth > 0 && lineWidth + child.getMeasuredWidth() > maxLine) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The loop adds a line's height only on a wrap, so the last line is added here. The width
        // always takes the spec's size, and resolveSize fits the height to an exact or at-most
        // spec.
        setMeasuredDimension(width, resolveSize(height + lineHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The same rule as onMeasure, with the right edge measured from this view's own left.
            if (left > getPaddingLeft() && left + child.getMeasuredWidth() > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // Later notifyDataChanged calls on the adapter rebuild all the tags through this listener.
        mTagAdapter.setOnDataChangedListener(new TagAdapter.OnDataChangedListener() {
            @Override
            public void onChanged() {
                changeAdapter();
            }
        });
        // Builds the tags right away for the data the adapter already holds.
        changeAdapter();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /**
     * The adapter is used raw here, so passing getItem's result to getView needs the unchecked
     * suppression.
     */
    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Every rebuild drops the old tags and creates new views, so any state held in the old tag
        // views is lost.
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            final View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        // Reports the tag view and the index it had when it was built.
                        mOnTagClickListener.onTagClick(tagView, position, FlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }
}
