/*
 * Builds a horizontal row of TextViews, one per string, with the first one selected. Tapping a
 * child selects it alone and reports its index and text through the SelectionLayout listener.
 * setData clears the old children first, so it can be called again with new data.
 */
package com.ixneren.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.utils.DensityUtils;

import java.util.List;

/**
 * One row of text choices; the first is selected at start, a tap selects another and tells the listener.
 */
public class ChildView extends SelectionLayout {

    public ChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(final List<String> data) {
        removeAllViews();
        int padding = DensityUtils.dip2px(getContext(), 10);
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(data.get(i));
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setTextColor(getResources().getColorStateList(R.color.selection_text));
            // With an empty list, no child is selected. The selected state drives the
            // selection_text colour state list.
            item.setSelected(i == 0);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < getChildCount(); j++) {
                        // Walks every child, so the one previously selected is cleared in the same
                        // pass.
                        getChildAt(j).setSelected(j == position);
                    }
                    if (mOnSelectListener != null) {
                        // topPosition is always 0, since this view holds a single row.
                        mOnSelectListener.onSelect(0, position, data.get(position));
                    }
                }
            });
            addView(item);
        }
    }
}
