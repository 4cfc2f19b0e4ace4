/*
 * Lists ranking categories, one row per RankingListTop3.Rank, each showing the rank's icon and the
 * names of its first three books. onBindViewHolder looks the rank up by position in
 * rankingListTop3.data and hands it to bindData together with the adapter's context. bindData
 * fills the row and subscribes to its clicks. A click opens RanklistActivity, or
 * PublishRanklistActivity for rank types 7 and 8, passing the rank's type and name.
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
import com.ixneren.reader.model.RankingListTop3;
import com.ixneren.reader.ui.activity.PublishRanklistActivity;
import com.ixneren.reader.ui.activity.RanklistActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class RankListTop3RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private RankingListTop3 rankingListTop3;
    private Context context;

    public RankListTop3RecyclerViewAdapter(Context context, RankingListTop3 rankingListTop3) {
        this.context = context;
        this.rankingListTop3 = rankingListTop3;
        this.mLayoutInflater = LayoutInflater.from(context);
    }


    public class Item1ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.bank_icon)
        ImageView bank_icon;
        @Bind(R.id.book1_title)
        TextView book1_title;
        @Bind(R.id.book2_title)
        TextView book2_title;
        @Bind(R.id.book3_title)
        TextView book3_title;


        public Item1ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        /**
         * context and rank are final because the click callback created below captures them and
         * uses them after this method returns.
         */
        public void bindData(final Context context, final RankingListTop3.Rank rank) {
            Glide.with(context)
                    .load(rank.icon)
                    .into(bank_icon);
            // Each title slot is cleared when the rank has fewer books, since a recycled row would
            // otherwise keep names from its last rank; with two books the third title is set to an
            // empty string.
            if (rank.lists.size() > 0) {
                book1_title.setText(rank.lists.get(0).book_name);
            } else {
                book1_title.setText("");
            }
            if (rank.lists.size() > 1) {
                book2_title.setText(rank.lists.get(1).book_name);
            } else {
                book2_title.setText("");
            }
            if (rank.lists.size() > 2) {
                book3_title.setText(rank.lists.get(2).book_name);
            } else {
                book3_title.setText("");
            }

            // throttleFirst lets the first click through and drops the rest for 500 ms, so a quick
            // double tap starts one activity.
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)//防止500毫秒内连续点击
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // Types 7 and 8 go to the publish ranking screen; every other type,
                            // for example 1, goes to the general ranking screen.
                            if (rank.type != 7 && rank.type != 8) {
                                RanklistActivity.startActivity(context, rank.type, rank.name);
                            } else {
                                PublishRanklistActivity.startActivity(context, rank.type, rank.name);
                            }
                        }
                    });

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Item1ViewHolder(mLayoutInflater.inflate(R.layout.item_ranking_top3, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Item1ViewHolder) {
            Item1ViewHolder viewHolder = (Item1ViewHolder) holder;
            RankingListTop3.Rank rank = this.rankingListTop3.data.get(position);
            viewHolder.bindData(context, rank);
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows when no ranking data was passed in.
        return rankingListTop3 == null ? 0 : rankingListTop3.data.size();
    }

}
