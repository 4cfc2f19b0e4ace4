/*
 * Binds one book per row in the full list opened from a section's more link, showing cover, name,
 * author and a price whose wording depends on whether the book has an original price.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.model.FinishedBookList;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

/**
 * Describe: 完本经典更多适配器
 */

public class FinishedBooksMoreAdapter extends BaseRecyclerAdapter<FinishedBookList.DataBean.ListsBean> {

    public FinishedBooksMoreAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<FinishedBookList.DataBean.ListsBean>(parent, R.layout.item_finished_book_choose) {
            @Override
            public void setData(FinishedBookList.DataBean.ListsBean info) {
                super.setData(info);

                holder.setImageUrl(R.id.iv_icon_finished_book_cover, info.cover,R.drawable.default_cover);
                holder.setText(R.id.tv_finished_book_name, info.book_name);
                holder.setText(R.id.tv_finished_book_author, info.author_name);
                // An old_kb of 0 means no discount: the price reads as a plain price in the darker
                // color and the original-price view is GONE. Otherwise it reads as a special price
                // in the main text color, and the original price is shown with strike-through
                // added to its paint flags. For example, old_kb 500 and cur_kb 300 give 特惠价:300k币
                // over 原价:500k币.
                if (info.old_kb == 0) {
                    holder.setText(R.id.tv_finished_book_price_now, "价格:" + info.cur_kb + "k币")
                            .setTextColorRes(R.id.tv_finished_book_price_now,R.color.black_5a626d);
                    holder.setVisible(R.id.tv_finished_book_price_pre, View.GONE);
                } else {
                    holder.setText(R.id.tv_finished_book_price_now, "特惠价:" + info.cur_kb + "k币")
                            .setTextColorRes(R.id.tv_finished_book_price_now,R.color.text_main);
                    holder.setVisible(R.id.tv_finished_book_price_pre, View.VISIBLE);
                    holder.setText(R.id.tv_finished_book_price_pre, "原价:" + info.old_kb + "k币");
                    ((TextView) holder.getView(R.id.tv_finished_book_price_pre)).getPaint().setFlags(((TextView) holder.getView(R.id.tv_finished_book_price_pre)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }
        };

    }

}
