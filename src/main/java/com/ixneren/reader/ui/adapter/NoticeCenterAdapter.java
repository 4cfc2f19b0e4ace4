/*
 * Fills item_notice_center rows from WellChosenData.Book entries, copying title, startTime and
 * content into three text views with no conditions.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.WellChosenData;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

public class NoticeCenterAdapter extends BaseRecyclerAdapter<WellChosenData.Book> {
    public NoticeCenterAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<WellChosenData.Book>(parent,R.layout.item_notice_center) {
            @Override
            public void setData(WellChosenData.Book item) {
                super.setData(item);
                // Each bind overwrites all three views, so a recycled row shows only the current
                // entry.
                setText(R.id.item_notice_center_title_tv,item.title);
                setText(R.id.item_notice_center_time_tv,item.startTime);
                setText(R.id.item_notice_center_summary_tv,item.content);
            }
        };
    }
}
