/*
 * Shows replies on a reader page from ReaderPageData.Comment items: the user's avatar as a circle,
 * nickname, reply text, source, quoted context text and a formatted creation time.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.ReaderPageData;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

import java.text.SimpleDateFormat;

public class ReaderCommentReplyListAdapter extends BaseRecyclerAdapter<ReaderPageData.Comment> {

    /**
     * One formatter per adapter, reached by every holder it creates through
     * ReaderCommentReplyListAdapter.this.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public ReaderCommentReplyListAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<ReaderPageData.Comment>(parent , R.layout.item_reader_pager_reply) {
            @Override
            public void setData(ReaderPageData.Comment data) {
                super.setData(data);
                // default_headicon is passed as the avatar's default image. The time goes through
                // Long.valueOf and SimpleDateFormat.format(Object), which reads a Number as
                // milliseconds since the epoch and prints it in the device's default time zone.
                holder.setCircleImageUrl(R.id.icon , data.user.icon , R.drawable.default_headicon)
                        .setText(R.id.title ,data.user.nickname)
                        .setText(R.id.content , data.content)
                        .setText(R.id.source , data.source)
                        .setText(R.id.referred_text , data.contextContent)
                        .setText(R.id.time , ReaderCommentReplyListAdapter.this.format.format(Long.valueOf(data.createtime)));
            }
        };
    }
}
