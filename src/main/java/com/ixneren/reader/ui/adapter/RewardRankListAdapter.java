/*
 * Builds a reward ranking of fans from RewardRankResult.DataBean items: avatar, nickname and
 * amount with 元 appended, plus a rank number whose visibility and color depend on the row's place.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.RewardRankResult;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

public class RewardRankListAdapter extends BaseRecyclerAdapter<RewardRankResult.DataBean> {

    public RewardRankListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<RewardRankResult.DataBean>(parent, R.layout.item_fans_rank) {
            @Override
            public void setData(RewardRankResult.DataBean data) {
                super.setData(data);
                // Adapter positions start at 0, so adding 1 gives the displayed rank; position 0
                // shows as 1.
                int position = getAdapterPosition() + 1;

                holder.setCircleImageUrl(R.id.avatar_img, data.avatar, R.drawable.default_headicon)
                        .setText(R.id.tv_name, data.nick_name)
                        .setText(R.id.tv_count, data.amount + "元");

                // Ranks 1 to 9 show their number; from rank 10 on the index is INVISIBLE, which
                // keeps its space so the columns stay aligned.
                if (position < 10) {
                    holder.setText(R.id.tv_index, position + "");
                    holder.setVisible(R.id.tv_index, View.VISIBLE);

                } else {
                    holder.setText(R.id.tv_index, "1");
                    holder.setVisible(R.id.tv_index, View.INVISIBLE);
                }

                // Ranks 1 to 3 take the color the current theme resolves for the appBg attribute;
                // later ranks use text_color_99.
                if (position > 3) {
                    holder.setTextColorRes(R.id.tv_index, R.color.text_color_99);
                } else {
                    TypedValue typedValue = new TypedValue();
                    mContext.getTheme().resolveAttribute(R.attr.appBg, typedValue, true);
                    holder.setTextColorRes(R.id.tv_index, typedValue.resourceId);
                }

            }
        };
    }
}
