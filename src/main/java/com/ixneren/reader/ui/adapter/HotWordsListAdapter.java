/*
 * Lists hot search keywords as numbered rows and opens the chosen result in SearchActivity when a
 * row is tapped. Each row shows its 1-based rank on a coloured badge and the trimmed title. A tap
 * is tracked as a statistics event before the jump.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixneren.reader.R;
import com.ixneren.reader.model.HotSearchResult;
import com.ixneren.reader.model.statistics.ButtonClickEvent;
import com.ixneren.reader.ui.activity.SearchActivity;
import com.ixneren.reader.utils.StatisticsManager;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class HotWordsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater mLayoutInflater;
    private HotSearchResult.SearchListDetailData data;
    /**
     * Badge colours by row: the first three rows each get their own colour, and all later rows
     * share the fourth.
     */
    private int [] colors = {Color.parseColor("#ff6846"), Color.parseColor("#ff9346"),
        Color.parseColor("#ffc546"), Color.parseColor("#cecece")};

    private int textGravity;
    public HotWordsListAdapter(Context context, HotSearchResult.SearchListDetailData data) {
        this.context=context;
        this.data=data;
        mLayoutInflater = LayoutInflater.from(context);
        // -1 means no gravity override; only positive values are applied to the title.
        textGravity = -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Item1ViewHolder(mLayoutInflater.inflate(R.layout.search_keyword_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof Item1ViewHolder){
                Item1ViewHolder holder1=(Item1ViewHolder) holder;
                String titile=data.lists.get(position).title.trim();
                holder1.book_index_tv.setText(""+(position+1));
                // Picks colour index min(position, 3), so position 0 gives index 0 and position 7
                // gives index 3.
                holder1.book_index_tv.setBackgroundColor(colors[position<3?position:3]);
                holder1.book_name_txt.setText(titile);
                holder1.bindData(context,data.lists.get(position),position);
                // A gravity value of 0 is treated the same as unset and left alone.
                if(textGravity > 0){
                    holder1.book_name_txt.setGravity(textGravity);
                }
            }
    }

    @Override
    public int getItemCount() {
        // A null data object gives an empty list; data.lists itself must not be null.
        return data==null?0:data.lists.size();
    }

    public class Item1ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.book_index_tv)
        TextView book_index_tv;
        @Bind(R.id.book_name_txt)
        TextView book_name_txt;

        public Item1ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void bindData(final Context context, final HotSearchResult.SearchDetailData data,final int position){
            // throttleFirst lets through only the first click in each two-second window, which
            // keeps fast repeat taps from jumping twice.
            RxView.clicks(itemView).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // The event label ends with the zero-based position, and the context must be a
                    // SearchActivity for the cast to succeed.
                    StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("搜索页","搜索推广"+position));
                    ((SearchActivity)context).jumpToTarget(data);
                }
            });
        }
    }

    public int getTextGravity() {
        return textGravity;
    }

    public void setTextGravity(int textGravity) {
        this.textGravity = textGravity;
    }
}
