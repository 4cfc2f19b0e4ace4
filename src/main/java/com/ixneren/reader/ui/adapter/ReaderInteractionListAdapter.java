/*
 * Lists reader-page interactions from ReaderPageData.Content items, showing each item's picture as
 * a circular avatar, its message and its creation time.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.ReaderPageData;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

import java.text.SimpleDateFormat;

public class ReaderInteractionListAdapter extends BaseRecyclerAdapter<ReaderPageData.Content> {

    /**
     * Shared by all holders of this adapter through the outer-class reference.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public ReaderInteractionListAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<ReaderPageData.Content>(parent , R.layout.item_all_interaction_list) {
            @Override
            public void setData(ReaderPageData.Content data) {
                super.setData(data);
                // createTime becomes a Long that SimpleDateFormat reads as milliseconds since the
                // epoch and prints with the adapter's pattern in the device's default time zone.
                holder.setCircleImageUrl(R.id.avatar_img ,data.pic, R.drawable.default_headicon)
                        .setText(R.id.tv_message , data.message)
                        .setText(R.id.tv_time ,ReaderInteractionListAdapter.this.format.format(Long.valueOf(data.createTime)));
            }
        };
    }
}
