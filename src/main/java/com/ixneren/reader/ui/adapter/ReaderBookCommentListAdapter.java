/*
 * Binds BookDetail.CommentBean items into rows inflated from item_comment_list, using the base
 * class's OnCreateViewHolder hook; the holder's setData passes each item on to the base
 * implementation.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.BookDetail;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

import java.text.SimpleDateFormat;

public class ReaderBookCommentListAdapter extends BaseRecyclerAdapter<BookDetail.CommentBean> {

    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public ReaderBookCommentListAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so every row uses the same layout.
        return new BaseViewHolder<BookDetail.CommentBean>(parent, R.layout.item_comment_list) {
            @Override
            public void setData(BookDetail.CommentBean data) {
                super.setData(data);

            }
        };
    }
}
