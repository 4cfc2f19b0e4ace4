/*
 * Shows order records as rows of description, price and creation time, using one date formatter
 * kept on the adapter.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.OrderRecordResult;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

import java.text.SimpleDateFormat;

public class OrderRecordListAdapter extends BaseRecyclerAdapter<OrderRecordResult.DataBean> {
    /**
     * Shared by every holder this adapter creates. The pattern gives year/month/day and 24-hour
     * time to the minute, in the device's default time zone.
     */
    SimpleDateFormat format=new SimpleDateFormat("yyyy/MM/dd HH:mm");

    public OrderRecordListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<OrderRecordResult.DataBean>(parent,R.layout.item_order_record) {
            @Override
            public void setData(OrderRecordResult.DataBean item) {
                super.setData(item);
                // created_at must be a numeric string of epoch milliseconds; otherwise
                // Long.valueOf throws NumberFormatException. The resulting Long is formatted as a
                // millisecond instant. A price of 50 shows as "50K币".
                holder.setText(R.id.tv_order_name,item.description)
                        .setText(R.id.tv_order_value,item.price+"K币")
                        .setText(R.id.tv_order_time,format.format(Long.valueOf(item.created_at)));

            }
        };
    }
}
