/*
 * Builds one equal-width tab per pager page, titled with the adapter's page title. Tapping a tab
 * sets the pager's current item. A page-change listener recolours the tabs, so the current page's
 * tab is highlighted.
 */
package com.ixneren.reader.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager上方的标签条：标题取自页面标题，点击切页，当前页高亮
 */
public class TopTabIndicator extends LinearLayout {

    public TopTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(final ViewPager pager) {
        removeAllViews();
        // The pager must already have its adapter, since getAdapter is used without a check.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 splits the row equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Highlights the tab for whatever page is already current, since no page-change event
        // fires for it.
        select(pager.getCurrentItem());
    }

    /**
     * Every child is assumed to be a TextView. The tab whose index matches gets the red colour,
     * and the others get dark grey.
     */
    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? 0xFFE8554D : 0xFF333333);
        }
    }
}
