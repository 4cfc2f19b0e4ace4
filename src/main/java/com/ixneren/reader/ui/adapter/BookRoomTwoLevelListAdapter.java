/*
 * Lists the books of one second-level category in item_one_book rows and opens a book's detail
 * page when its row is tapped.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.CategoryBookList;
import com.ixneren.reader.ui.activity.BookDetailActivity;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 书库-2级列表-适配器
 */
public class BookRoomTwoLevelListAdapter extends BaseRecyclerAdapter<CategoryBookList.CategoryBook> {

    public BookRoomTwoLevelListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = new BaseViewHolder<CategoryBookList.CategoryBook>(parent, R.layout.item_one_book) {

            @Override
            public void setData(final CategoryBookList.CategoryBook item) {
                super.setData(item);

                // Loads the cover from the item's URL with default_cover as the placeholder. The
                // name, intro, category_name_2 and author name fill the text views.
                holder.setImageUrl(R.id.iv_cover, item.cover, R.drawable.default_cover)
                        .setText(R.id.tv_title, item.book_name)
                        .setText(R.id.tv_content, item.intro)
                        .setText(R.id.tv_tag_1, item.category_name_2)
                        .setText(R.id.tv_author, item.author_name);

                // Clicks are throttled to the first in each 500 ms window. The detail page gets
                // the book id as a string, the book name and 1, using the row view's own context.
                RxView.clicks(holder.itemView).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(
                        new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                BookDetailActivity.startActivity(holder.itemView.getContext(), item.book_id + "", item.book_name, 1);
                            }
                        }
                );
            }
        };
        return baseViewHolder;
    }
}
