/*
 * Shows reward gift choices from RewardGiftItemData: a price label, an image and a selected state
 * taken from isChecked.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.RewardGiftItemData;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

public class RewardBookAdapter extends BaseRecyclerAdapter<RewardGiftItemData> {

    public RewardBookAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<RewardGiftItemData>(parent, R.layout.item_reward_gift) {
            @Override
            public void setData(RewardGiftItemData data) {
                super.setData(data);
                // The label is the price followed by 元, so a price of 10 reads 10元.
                holder.setText(R.id.reward_gift_name, data.price + "元");
                // Row selection is reset from isChecked on each bind, so a recycled row drops a
                // stale selection.
                holder.getItemView().setSelected(data.isChecked);
                // image is used as a drawable resource id, not a URL.
                holder.setImageResource(R.id.reward_gift_image, data.image);

            }
        };
    }
}
