/*
 * Adds no behaviour to LinearLayoutManager: the constructor passes orientation and reverseLayout
 * through, and no method is overridden.
 */
package com.ixneren.reader.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌在可滚动布局里的列表用的LinearLayoutManager
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
