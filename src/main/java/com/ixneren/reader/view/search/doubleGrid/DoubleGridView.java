/*
 * Two single-choice text grids stacked vertically. This view is the click listener of both. A
 * click in either grid reports the item straight away as menu 3, with no record of which grid it
 * came from. The lists are set separately for the top and bottom grids, each with no item
 * preselected.
 */
package com.ixneren.reader.view.search.doubleGrid;

import android.content.Context;
import android.widget.LinearLayout;

import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.baiiu.filter.interfaces.OnFilterItemClickListener;
import com.baiiu.filter.typeview.SingleGridView;

import java.util.List;

/**
 * 上下两组选项，任一组点选即回报菜单3
 */
public class DoubleGridView extends LinearLayout implements OnFilterItemClickListener<String> {

    private final SingleGridView<String> topGrid;
    private final SingleGridView<String> bottomGrid;
    private OnFilterDoneListener onFilterDoneListener;

    public DoubleGridView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The top grid is created first, so addView puts it above the bottom one.
        topGrid = addGrid();
        bottomGrid = addGrid();
    }

    private SingleGridView<String> addGrid() {
        SingleGridView<String> grid = new SingleGridView<String>(getContext()).adapter(new SimpleTextAdapter<String>(null, getContext()) {
            @Override
            public String provideText(String s) {
                return s;
            }
        }).onItemClick(this);
        addView(grid);
        return grid;
    }

    public void setOnFilterDoneListener(OnFilterDoneListener onFilterDoneListener) {
        this.onFilterDoneListener = onFilterDoneListener;
    }

    public void setTopGridData(List<String> data) {
        topGrid.setList(data, -1);
    }

    public void setBottomGridList(List<String> data) {
        bottomGrid.setList(data, -1);
    }

    @Override
    public void onItemClick(String item) {
        // Clicks made before a listener is set are dropped.
        if (onFilterDoneListener != null) {
            // The item is passed as both the text and the value.
            onFilterDoneListener.onFilterDone(3, item, item);
        }
    }
}
