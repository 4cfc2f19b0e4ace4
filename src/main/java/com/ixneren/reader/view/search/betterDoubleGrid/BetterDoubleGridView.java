/*
 * Filter panel that stacks up to three single-choice grids (category, status, word count) with a
 * title over each, and a confirm button at the bottom. The setters only store the lists and the
 * listener. build() then creates the views, so call it after them. Each grid writes its choice
 * into one slot of selected. The button joins the three slots and reports them as menu 2.
 */
package com.ixneren.reader.view.search.betterDoubleGrid;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.baiiu.filter.interfaces.OnFilterItemClickListener;
import com.baiiu.filter.typeview.SingleGridView;

import java.util.List;

/**
 * 筛选面板：分类、状态、字数各选一项（再点一次取消），点“确定”后以“分类,状态,字数”（未选为-1）回报菜单2
 */
public class BetterDoubleGridView extends LinearLayout {

    private List<String> categoryData;
    private List<String> statusData;
    private List<String> wordCountData;
    private OnFilterDoneListener onFilterDoneListener;
    /**
     * One slot per grid, indexed 0 to 2; "-1" marks a grid with nothing chosen.
     */
    private final String[] selected = {"-1", "-1", "-1"};

    public BetterDoubleGridView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
    }

    public BetterDoubleGridView setCategoryData(List<String> categoryData) {
        this.categoryData = categoryData;
        return this;
    }

    public BetterDoubleGridView setStatusData(List<String> statusData) {
        this.statusData = statusData;
        return this;
    }

    public BetterDoubleGridView setWordCountData(List<String> wordCountData) {
        this.wordCountData = wordCountData;
        return this;
    }

    public BetterDoubleGridView setOnFilterDoneListener(OnFilterDoneListener onFilterDoneListener) {
        this.onFilterDoneListener = onFilterDoneListener;
        return this;
    }

    /**
     * Each call appends another set of grids and another button, so call it once per view.
     */
    public BetterDoubleGridView build() {
        addGrid(0, "分类", categoryData);
        addGrid(1, "状态", statusData);
        addGrid(2, "字数", wordCountData);
        Button ok = new Button(getContext());
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            // For example, choosing A in the first grid and nothing else gives "A,-1,-1". The same
            // string is passed as both text and value.
            String filter = selected[0] + "," + selected[1] + "," + selected[2];
            onFilterDoneListener.onFilterDone(2, filter, filter);
        });
        addView(ok);
        return this;
    }

    private void addGrid(final int index, String title, final List<String> data) {
        // A grid with an empty list is skipped, title included. Its slot then stays "-1".
        if (data.isEmpty()) {
            return;
        }
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        addView(titleView);
        final SingleGridView<String> grid = new SingleGridView<>(getContext());
        grid.adapter(new SimpleTextAdapter<String>(null, getContext()) {
            @Override
            public String provideText(String s) {
                return s;
            }
        }).onItemClick(new OnFilterItemClickListener<String>() {
            @Override
            public void onItemClick(String item) {
                // A second click on the chosen item clears the slot. setList with -1 reloads the
                // list so nothing stays highlighted.
                if (item.equals(selected[index])) {
                    selected[index] = "-1";
                    grid.setList(data, -1);
                } else {
                    selected[index] = item;
                }
            }
        });
        grid.setList(data, -1);
        addView(grid);
    }
}
