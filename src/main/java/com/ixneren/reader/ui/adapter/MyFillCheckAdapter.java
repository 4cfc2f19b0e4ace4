/*
 * Lists make-up sign-in cards, one row per card. Each row shows the card's validity and a button
 * that logs a statistics event and then opens the fill-check screen for that card. The context
 * given to the constructor is the one the screen is started from.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.MyLotteryListData;
import com.ixneren.reader.model.statistics.ButtonClickEvent;
import com.ixneren.reader.ui.activity.SignDetailsActivity;
import com.ixneren.reader.utils.StatisticsManager;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

import java.text.SimpleDateFormat;

public class MyFillCheckAdapter extends BaseRecyclerAdapter<MyLotteryListData.ListsBean> {
    /**
     * Kept in this class so the click handler can start the activity from it.
     */
    private final Context context;
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");

    public MyFillCheckAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<MyLotteryListData.ListsBean>(parent, R.layout.activity_my_fillcheck) {
            @Override
            public void setData(final MyLotteryListData.ListsBean data) {
                super.setData(data);
                // The click first records a "ButtonClick" event tagged "wode" and "补签卡使用". It then
                // starts the sign-details fill-check screen with this row's card_id and
                // card_flag_id; data is final so the listener captures this row's card.
                holder.setOnClickListener(R.id.tv_toFillCheck, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatisticsManager.getInstance()
                                .trackEvent("ButtonClick", new ButtonClickEvent("wode", "补签卡使用"));
                        SignDetailsActivity.startSignFillCheckActivity(MyFillCheckAdapter.this.context,
                                data.card_id, data.card_flag_id);
                    }
                });
                // valid_end_date is shown exactly as received; it does not go through the date
                // formatter.
                holder.setText(R.id.tv_fillcheck_date, "有效期:" + data.valid_end_date);
            }
        };
    }
}
