/*
 * Shows today's free books as single-book rows. getViewType always returns BOOK, so
 * OnCreateViewHolder always takes its first branch. That branch binds cover, title, intro, second
 * category and author on item_one_book and hides the first tag. The AUTHOR branch uses
 * search_author_card and binds nothing beyond what the base holder does.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.TodayFreeResult;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TodayFreeListAdapter extends BaseRecyclerAdapter<TodayFreeResult.DataBean.ListsBean> {

    public TodayFreeListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        return ITEM_TYPE.BOOK;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than BOOK or AUTHOR gets null.
        if (viewType==ITEM_TYPE.BOOK){
            return new BaseViewHolder<TodayFreeResult.DataBean.ListsBean>(parent,R.layout.item_one_book) {
                @Override
                public void setData(TodayFreeResult.DataBean.ListsBean data) {
                    super.setData(data);
                    // tv_tag_1 is hidden on every bind, so only the second category tag appears.
                    holder.setImageUrl(R.id.iv_cover,data.cover)
                            .setText(R.id.tv_title,data.book_name)
                            .setText(R.id.tv_content,data.intro)
                            .setText(R.id.tv_tag_2,data.category_name_2)
                            .setVisible(R.id.tv_tag_1,false)
                            .setText(R.id.tv_author,data.author_name);
                }
            };
        }else if (viewType==ITEM_TYPE.AUTHOR){
           return new BaseViewHolder<TodayFreeResult.DataBean.ListsBean>(parent,R.layout.search_author_card) {
               @Override
               public void setData(TodayFreeResult.DataBean.ListsBean data) {
                   super.setData(data);

               }
           };
        }
        return null;
    }

    /**
     * SOURCE retention keeps this annotation out of class files; the two int constants are still
     * compared directly as view types.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ITEM_TYPE {
        int BOOK = 0;
        int AUTHOR = 1;
    }
}
