/*
 * Shows a ranking's books as rows of the item_one_book layout: each row takes the Book at its
 * position in rankingList.data and fills the cover through Glide, with default_cover shown until
 * the image arrives, plus the book name, author name and intro text. The context given to the
 * constructor serves both the inflater and Glide. The list object is read at bind time, so changes
 * to rankingList.data show once the RecyclerView is notified.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixneren.reader.R;
import com.ixneren.reader.base.MyItemClickListener;
import com.ixneren.reader.model.RankingList;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class RankListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    /**
     * Held per instance, so each adapter keeps the listener passed to its own constructor.
     */
    private MyItemClickListener mItemClickListener;
    private RankingList rankingList;
    private Context context;

    /**
     * The inflater is built once here from the context and reused for every row in
     * onCreateViewHolder.
     */
    public RankListRecyclerViewAdapter(Context context, RankingList rankingList, MyItemClickListener itemClickListener) {
        this.context=context;
        this.rankingList=rankingList;
        this.mItemClickListener=itemClickListener;
        this.mLayoutInflater = LayoutInflater.from(context);
    }


    public class Item1ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.iv_cover_tag)
        ImageView iv_tag;
        @Bind(R.id.iv_cover)
        ImageView iv_cover;
        @Bind(R.id.tv_title)
        TextView tv_bookname;
        @Bind(R.id.tv_author)
        TextView tv_author;
        @Bind(R.id.tv_tag_1)
        TextView tv_tag3;
        @Bind(R.id.tv_tag_2)
        TextView tv_tag2;
        @Bind(R.id.tv_content)
        TextView tv_intro;

        public Item1ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)//防止500毫秒内连续点击
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {

                        }
                    });
        }


        @Override
        public void onClick(View v) {
            // Passes the clicked view and the holder's position; a null listener makes the click a
            // no-op.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets this holder; attachToRoot is false so RecyclerView adds the row
        // itself while the parent's layout params still apply.
        return new Item1ViewHolder(mLayoutInflater.inflate(R.layout.item_one_book, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Item1ViewHolder) {
            Item1ViewHolder viewHolder = (Item1ViewHolder) holder;
            // position runs from 0 to getItemCount() - 1, so data must still hold that many
            // entries when a row is bound.
            RankingList.Book book = this.rankingList.data.get(position);
            Glide.with(context)
                    .load(book.cover)
                    .placeholder(R.drawable.default_cover)
                    .into(viewHolder.iv_cover);
            viewHolder.tv_bookname.setText(book.book_name);
            viewHolder.tv_author.setText(book.author_name);
            viewHolder.tv_intro.setText(book.intro);
        }
    }

    @Override
    public int getItemCount() {
        // A null ranking gives an empty list; a non-null ranking needs a non-null data list.
        return rankingList == null ? 0 : rankingList.data.size();
    }
}
