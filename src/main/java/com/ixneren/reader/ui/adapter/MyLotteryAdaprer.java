/*
 * Lists a user's lottery tickets, each bound into item_mylottery_ticket by the anonymous holder
 * that OnCreateViewHolder returns. A bind fills the title and description, picks one of three
 * looks for the row from isInTime and statusX, and writes the validity end date.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixneren.reader.R;
import com.ixneren.reader.model.MyLotteryListData;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

public class MyLotteryAdaprer extends BaseRecyclerAdapter<MyLotteryListData.ListsBean> {

    public MyLotteryAdaprer(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<MyLotteryListData.ListsBean> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<MyLotteryListData.ListsBean>(parent, R.layout.item_mylottery_ticket) {
            @Override
            public void setData(MyLotteryListData.ListsBean item) {
                super.setData(item);
                holder.setText(R.id.tv_lottery_title, item.card_name);
                holder.setText(R.id.tv_raffle_content, item.card_describe);
                // A ticket is active only when it is in time and statusX is "1". A statusX of "2"
                // counts as claimed whether or not it is in time. Everything else goes to the
                // expired branch, including a "1" ticket whose isInTime is false. Every branch
                // sets background, enabled, selected, text and color, so a recycled row keeps
                // nothing from its previous ticket.
                if (item.isInTime && item.statusX.equals("1")) {//未领取
                    ((LinearLayout) holder.getView(R.id.ll_item_lottery_bg)).setBackgroundResource(R.drawable.bg_mylottory_item);
                    holder.getView(R.id.tv_to_lotto).setEnabled(true);
                    holder.getView(R.id.tv_to_lotto).setSelected(true);
                    holder.setText(R.id.tv_to_lotto, "去抽奖").setTextColor(R.id.tv_to_lotto, getContext().getResources().getColor(R.color.main));
                } else if (item.statusX.equals("2")) {//已领取
                    ((LinearLayout) holder.getView(R.id.ll_item_lottery_bg)).setBackgroundResource(R.drawable.bg_mylottory_item_gray);
                    holder.getView(R.id.tv_to_lotto).setEnabled(false);
                    holder.getView(R.id.tv_to_lotto).setSelected(false);
                    holder.setText(R.id.tv_to_lotto, "已领取").setTextColor(R.id.tv_to_lotto, getContext().getResources().getColor(R.color.text_color_lottery_gray));
                } else {//已失效
                    ((LinearLayout) holder.getView(R.id.ll_item_lottery_bg)).setBackgroundResource(R.drawable.bg_mylottory_item_gray);
                    holder.getView(R.id.tv_to_lotto).setEnabled(false);
                    holder.getView(R.id.tv_to_lotto).setSelected(false);
                    holder.setText(R.id.tv_to_lotto, "已失效").setTextColor(R.id.tv_to_lotto, getContext().getResources().getColor(R.color.text_color_lottery_gray));

                }

                // The end date follows a fixed prefix and is shown exactly as it arrives in
                // valid_end_date.
                holder.setText(R.id.tv_raffle_deadline, "有效期:" + item.valid_end_date);

            }

        };

    }


}
