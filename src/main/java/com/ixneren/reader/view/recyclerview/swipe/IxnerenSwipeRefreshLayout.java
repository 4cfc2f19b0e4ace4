package com.ixneren.reader.view.recyclerview.swipe;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh layout; it takes a SwipeRefreshListener as its refresh listener.
 */
public class IxnerenSwipeRefreshLayout extends SwipeRefreshLayout {

    public IxnerenSwipeRefreshLayout(Context context) {
        super(context);
    }

    public IxnerenSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
