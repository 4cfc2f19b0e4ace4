package com.ixneren.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of choices; the listener hears which one the user picked.
 */
public class SelectionLayout extends LinearLayout {

    protected OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        /**
         * @param topPosition the row the choice sits in
         * @param position    the choice's index in the row's data
         * @param text        the choice's text
         */
        void onSelect(int topPosition, int position, String text);
    }

    public SelectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }
}
