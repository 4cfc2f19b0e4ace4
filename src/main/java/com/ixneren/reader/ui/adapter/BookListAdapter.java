/*
 * Turns book-list entries into item_book_list rows. Each row shows a title, a subtitle and a cover
 * loaded from its URL by Glide, resized to half the screen width.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ixneren.reader.R;
import com.ixneren.reader.model.BookListResult;
import com.ixneren.reader.utils.ScreenUtil;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

/**
 * 书单列表 适配器
 */
public class BookListAdapter extends BaseRecyclerAdapter<BookListResult.BookListData> {

    public BookListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = new BaseViewHolder<BookListResult.BookListData>(parent, R.layout.item_book_list) {

            @Override
            public void setData(BookListResult.BookListData item) {
                super.setData(item);

                holder.setText(R.id.tv_content, item.sub_title)
                        .setText(R.id.tv_title, item.title);

                Glide.with(getContext()).load(item.cover).into((ImageView) getView(R.id.iv_cover));
                // The cover height is half the screen width; for example, 720 px wide gives 360
                // px. The width -1 is MATCH_PARENT, and the params type requires the cover to sit
                // inside a LinearLayout.
                int coverHeight = ScreenUtil.getScreenWidth(mContext) / 2;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, coverHeight);
                getView(R.id.iv_cover).setLayoutParams(params);
            }
        };
        return baseViewHolder;
    }

}
