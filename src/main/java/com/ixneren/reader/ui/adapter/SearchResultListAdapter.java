/*
 * Lists search results as book cards, highlighting the search key in each book's name, intro and
 * author with R.color.red through CacheKeyBuilder.highlight. setKey only stores the key, which
 * each bind reads, so rows bound after a new key use it. getViewType returns BOOK for every
 * position, and OnCreateViewHolder maps BOOK to item_one_book and AUTHOR to search_author_card.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.support.annotation.IntDef;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.SearchResult;
import com.ixneren.reader.utils.CacheKeyBuilder;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SearchResultListAdapter extends BaseRecyclerAdapter<SearchResult.Book> {

    private String mKey;
    public SearchResultListAdapter(Context context) {
        super(context);
    }

    public void setKey(String key){
        mKey = key;
    }

    @ITEM_TYPE
    @Override
    public int getViewType(int position) {
        return ITEM_TYPE.BOOK;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ITEM_TYPE.BOOK){
           return new BaseViewHolder<SearchResult.Book>(parent, R.layout.item_one_book){
               @Override
               public void setData(SearchResult.Book data) {
                   super.setData(data);
                   // The second tag shows the book's first-level category while the first tag is
                   // hidden.
                   holder.setImageUrl(R.id.iv_cover , data.cover)
                           .setText(R.id.tv_title , CacheKeyBuilder.highlight(data.book_name, mKey , R.color.red))
                           .setText(R.id.tv_content , CacheKeyBuilder.highlight(data.intro , mKey , R.color.red))
                           .setText(R.id.tv_tag_2 , data.category_name_1)
                           .setVisible(R.id.tv_tag_1,false)
                           .setText(R.id.tv_author , CacheKeyBuilder.highlight(data.author_name , mKey ,R.color.red));
               }
           };
        }else if (viewType == ITEM_TYPE.AUTHOR){

            return new BaseViewHolder<SearchResult.Book>(parent , R.layout.search_author_card) {
                @Override
                public void setData(SearchResult.Book data) {
                    super.setData(data);

                }
            };
        }
        // Any viewType other than BOOK or AUTHOR yields no holder.
        return null;
    }

    /**
     * Source retention makes the constants a lint-checked set only; at run time they are plain
     * ints 0 and 1.
     */
    @IntDef({ITEM_TYPE.BOOK , ITEM_TYPE.AUTHOR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ITEM_TYPE{
        int BOOK = 0;
        int AUTHOR = 1;
    }
}
