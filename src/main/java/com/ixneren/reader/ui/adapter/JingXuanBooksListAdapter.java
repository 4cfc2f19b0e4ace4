/*
 * Shows selected books in the item_one_book layout, filling each row with the cover, title, intro,
 * author and category tags from a JingxuanBooksData.DataBean.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.JingxuanBooksData;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

public class JingXuanBooksListAdapter extends BaseRecyclerAdapter<JingxuanBooksData.DataBean> {


    public JingXuanBooksListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is created with the row layout and binds one book each time setData is
        // called.
        return new BaseViewHolder<JingxuanBooksData.DataBean>(parent, R.layout.item_one_book) {
            @Override
            public void setData(JingxuanBooksData.DataBean data) {
                super.setData(data);
                // The holder's setters return the holder itself, so all fields are set in a single
                // chained call.
                holder.setImageUrl(R.id.iv_cover, data.cover)
                        .setText(R.id.tv_title, data.book_name)
                        .setText(R.id.tv_content, data.intro)
                        .setText(R.id.tv_author, data.author_name)
                        .setText(R.id.tv_tag_2, data.category_name_2)
                        .setText(R.id.tv_tag_1, data.category_name_2);

            }
        };
    }
}
