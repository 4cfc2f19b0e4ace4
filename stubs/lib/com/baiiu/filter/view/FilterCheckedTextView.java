// Stand-in for the baiiu DropDownMenu filter library (com.baiiu.filter, not served): an item text, red while checked.
package com.baiiu.filter.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.CheckedTextView;

public class FilterCheckedTextView extends CheckedTextView {
    public FilterCheckedTextView(Context context) {
        super(context);
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{0xFFE8554D, 0xFF333333}));
    }
}
