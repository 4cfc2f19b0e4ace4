/*
 * A ViewGroup that measures its children but never positions them. onLayout is empty, so each
 * child keeps the bounds its user gives it by calling layout on it directly.
 */
package com.ixneren.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 随进度条移动的文字层：子视图只量大小，位置由使用者调用其layout设定
 */
public class TextMoveLayout extends ViewGroup {

    public TextMoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measuring the children makes getMeasuredWidth and getMeasuredHeight valid when callers
        // compute where to lay each child out.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
