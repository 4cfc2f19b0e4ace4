/*
 * Binds an author's books into item_one_book rows. Each holder's setData writes the cover, title,
 * intro, author and two category tags from one AuthorBooksData.Book.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.AuthorBooksData;
import com.ixneren.reader.utils.ReaderUtils;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

public class AuthorBooksListAdapter extends BaseRecyclerAdapter<AuthorBooksData.Book> {

    public AuthorBooksListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = new BaseViewHolder<AuthorBooksData.Book>(parent, R.layout.item_one_book) {

            @Override
            public void setData(AuthorBooksData.Book item) {
                super.setData(item);

                // ReaderUtils.getCoverUrl builds the cover URL from the numeric book id, turned
                // into a string, so the item needs no cover URL of its own. tv_tag_2 takes
                // catel2name and tv_tag_1 takes catel3name.
                holder.setImageUrl(R.id.iv_cover, ReaderUtils.getCoverUrl(mContext, item.bid+""))
                        .setText(R.id.tv_title, item.title)
                        .setText(R.id.tv_content, item.intro)
                        .setText(R.id.tv_author, item.author)
                        .setText(R.id.tv_tag_2, item.catel2name)
                        .setText(R.id.tv_tag_1, item.catel3name);
            }
        };
        return baseViewHolder;
    }

}
