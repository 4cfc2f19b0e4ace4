/*
 * Binds each topic entry to item_wellchosen_topic_layout, showing its cover image, intro and
 * title. Every view type receives this same holder.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.TopicListResult;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

public class TopicListAdapter extends BaseRecyclerAdapter<TopicListResult.DataBean> {

    public TopicListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<TopicListResult.DataBean>(parent,R.layout.item_wellchosen_topic_layout) {
            @Override
            public void setData(TopicListResult.DataBean data) {
                super.setData(data);
                // Unlike the two-argument call in TodayFreeListAdapter, this cover load also
                // passes the default_cover_h drawable resource along with the URL.
                holder.setImageUrl(R.id.iv_cover,data.cover, R.drawable.default_cover_h)
                        .setText(R.id.tv_content,data.intro)
                        .setText(R.id.tv_title,data.title);
            }
        };
    }
}
