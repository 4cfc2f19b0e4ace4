// Stand-in for the baiiu DropDownMenu filter library (com.baiiu.filter, not served): a row of menu titles above the
// content given in XML; a title opens its panel over the content (dimmed around it), a second tap or a tap outside closes it.
package com.baiiu.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.util.UIUtil;

public class DropDownMenu extends RelativeLayout {
    private LinearLayout tabs;
    private FrameLayout container;
    private int current = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // a fragment's root view is told twice
        if (tabs != null) {
            return;
        }
        tabs = new LinearLayout(getContext());
        tabs.setId(View.generateViewId());
        tabs.setBackgroundColor(0xFFFFFFFF);
        for (int i = 0; i < getChildCount(); i++) {
            ((LayoutParams) getChildAt(i).getLayoutParams()).addRule(BELOW, tabs.getId());
        }
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.dp(getContext(), 40)));
        container = new FrameLayout(getContext());
        container.setBackgroundColor(0x88000000);
        container.setVisibility(GONE);
        container.setOnClickListener(v -> close());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(BELOW, tabs.getId());
        addView(container, params);
    }

    public void setMenuAdapter(MenuAdapter adapter) {
        tabs.removeAllViews();
        container.removeAllViews();
        for (int i = 0; i < adapter.getMenuCount(); i++) {
            final int position = i;
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setText(adapter.getMenuTitle(i));
            title.setOnClickListener(v -> {
                if (current == position) {
                    close();
                } else {
                    show(position);
                }
            });
            tabs.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            View panel = adapter.getView(i, container);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.bottomMargin = adapter.getBottomMargin(i);
            panel.setVisibility(GONE);
            panel.setClickable(true);
            container.addView(panel, params);
        }
    }

    private void show(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        container.setVisibility(VISIBLE);
        current = position;
    }

    public void setPositionIndicatorText(int position, String text) {
        ((TextView) tabs.getChildAt(position)).setText(text);
    }

    public void close() {
        container.setVisibility(GONE);
        current = -1;
    }

    public boolean isShowing() {
        return current != -1;
    }
}
