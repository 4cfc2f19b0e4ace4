/*
 * Binds ranking-list books into item_one_book rows. Every row gets its cover, title, intro and
 * author. Two tag fields and an honor icon are then chosen from the row's values and the adapter's
 * mType. mType is read at bind time, so setType affects only rows bound after it is called.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.RankingList;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

public class RankListAdapter extends BaseRecyclerAdapter<RankingList.Book> {
    /**
     * Ranking type set through setType. It stays 0 until then, which sends every row to the
     * category-tag branch below.
     */
    private int mType;
    public RankListAdapter(Context context) {
        super(context);
    }

    public void setType(int type){
        mType = type;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<RankingList.Book>(parent,R.layout.item_one_book) {
            @Override
            public void setData(RankingList.Book item) {
                super.setData(item);
                holder.setImageUrl(R.id.iv_cover,item.cover,R.drawable.default_cover)
                        .setText(R.id.tv_title,item.book_name)
                        .setText(R.id.tv_content,item.intro)
                        .setText(R.id.tv_author,item.author_name);
                // When the type is 5 and week_value is positive, the first tag shows that number
                // and the second shows the category; week_value 1200, for example, gives "1200".
                // Otherwise the category moves to the first tag and the second is blanked.
                if(mType == 5 && item.week_value>0) {
                    holder
                            .setText(R.id.tv_tag_1, ""+item.week_value)
                            .setVisible(R.id.tv_tag_2, true)
                            .setText(R.id.tv_tag_2, item.category_name_2);
                } else{
                    holder.setText(R.id.tv_tag_1, item.category_name_2)
                            .setText(R.id.tv_tag_2, "");
                }

                // A fans_title of 0 or below hides the honor icon. Values 1, 2 and 3 each show
                // their own drawable.
                if (item.fans_title <= 0){
                    holder.getView(R.id.book_honor_title_iv).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.book_honor_title_iv).setVisibility(View.VISIBLE);
                    switch (item.fans_title){
                        case 1:
                            holder.setImageResource(R.id.book_honor_title_iv, R.drawable.honor_book_title_icon_1);
                            break;
                        case 2:
                            holder.setImageResource(R.id.book_honor_title_iv, R.drawable.honor_book_title_icon_2);
                            break;
                        case 3:
                            holder.setImageResource(R.id.book_honor_title_iv, R.drawable.honor_book_title_icon_3);
                            break;
                    }
                }

            }
        };
    }
}
