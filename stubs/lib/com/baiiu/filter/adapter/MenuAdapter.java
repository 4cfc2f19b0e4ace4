// Stand-in for the baiiu DropDownMenu filter library (com.baiiu.filter, not served): supplies the menu titles and panels.
package com.baiiu.filter.adapter;

import android.view.View;
import android.widget.FrameLayout;

public interface MenuAdapter {
    int getMenuCount();

    String getMenuTitle(int position);

    int getBottomMargin(int position);

    View getView(int position, FrameLayout parentContainer);
}
