package com.ixneren.reader.view.recyclerview.swipe;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh callback of IxnerenSwipeRefreshLayout and EasyRecyclerView.
 */
public interface SwipeRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
}
