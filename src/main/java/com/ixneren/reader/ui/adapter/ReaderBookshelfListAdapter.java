/*
 * Fills bookshelf rows of item_all_reader_bookshelf from ReaderPageData.Shelf items: cover image
 * from its URL, book name and author.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.ReaderPageData;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

public class ReaderBookshelfListAdapter extends BaseRecyclerAdapter<ReaderPageData.Shelf> {

    public ReaderBookshelfListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<ReaderPageData.Shelf>(parent , R.layout.item_all_reader_bookshelf) {
            @Override
            public void setData(ReaderPageData.Shelf data) {
                // The base setData runs first, then the chained holder setters fill the cover,
                // name and author, each returning the holder so the calls can be chained.
                super.setData(data);
                holder.setImageUrl(R.id.iv_cover , data.bookCover)
                        .setText(R.id.tv_bookname , data.bookName)
                        .setText(R.id.tv_author , data.author);
            }
        };
    }
}
