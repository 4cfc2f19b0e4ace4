/*
 * Binds OpenHistory records to item_explore_history rows, showing each record's book name and its
 * open time formatted with one shared pattern.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

import java.text.SimpleDateFormat;

import test.greenDAO.bean.OpenHistory;

public class ExploreHistoryListAdapter extends BaseRecyclerAdapter<OpenHistory> {

    /**
     * One formatter per adapter, reused for every row: year/month/day, then hours and minutes on a
     * 24-hour clock, in the default locale and time zone.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    public ExploreHistoryListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int ViewType) {
        return new BaseViewHolder<OpenHistory>(parent, R.layout.item_explore_history) {
            @Override
            public void setData(OpenHistory data) {
                super.setData(data);
                holder.setText(R.id.tv_bookname, data.getBookName())
                        .setText(R.id.tv_time, format.format(data.getOpenTime()));
            }
        };
    }
}
