/*
 * Shows a ranked list of fans, one row per HonorFansItemData, in the item_honor_fans layout. Each
 * row has a rank badge coloured by rank, the fan's name, their score, a level icon and a round
 * avatar. The constructor fills the level-to-icon table, and the view holder created in
 * OnCreateViewHolder reads from it and from the badge colour table each time a row is bound.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixneren.reader.R;
import com.ixneren.reader.model.HonorFansItemData;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;
import com.yuyh.easyadapter.glide.GlideCircleTransform;

public class HonorFansAdapter extends BaseRecyclerAdapter<HonorFansItemData> {

    /**
     * Badge colours by rank: ranks 1 to 3 each get their own colour, and every rank from 4 up
     * shares the last entry.
     */
    private final int[] bgColor = new int[]{R.color.honor_fans_item_rank_1,R.color.honor_fans_item_rank_2
            ,R.color.honor_fans_item_rank_3,R.color.honor_fans_item_rank_4};
    /**
     * Maps a fans_level value to its badge drawable; only keys 0 to 19 are filled, and
     * SparseIntArray.get returns 0 for any other level.
     */
    private SparseIntArray levelMap = new SparseIntArray();
    public HonorFansAdapter(Context context) {
        super(context);
        levelMap.put(0,R.drawable.fans_level_0);
        levelMap.put(1,R.drawable.fans_level_1);
        levelMap.put(2,R.drawable.fans_level_2);
        levelMap.put(3,R.drawable.fans_level_3);
        levelMap.put(4,R.drawable.fans_level_4);
        levelMap.put(5,R.drawable.fans_level_5);
        levelMap.put(6,R.drawable.fans_level_6);
        levelMap.put(7,R.drawable.fans_level_7);
        levelMap.put(8,R.drawable.fans_level_8);
        levelMap.put(9,R.drawable.fans_level_9);
        levelMap.put(10,R.drawable.fans_level_10);
        levelMap.put(11,R.drawable.fans_level_11);
        levelMap.put(12,R.drawable.fans_level_12);
        levelMap.put(13,R.drawable.fans_level_13);
        levelMap.put(14,R.drawable.fans_level_14);
        levelMap.put(15,R.drawable.fans_level_15);
        levelMap.put(16,R.drawable.fans_level_16);
        levelMap.put(17,R.drawable.fans_level_17);
        levelMap.put(18,R.drawable.fans_level_18);
        levelMap.put(19,R.drawable.fans_level_19);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The anonymous holder reaches the adapter's mContext and tables through the enclosing
        // instance, so it must be built by this adapter.
        return new BaseViewHolder<HonorFansItemData>(parent, R.layout.item_honor_fans){
            @Override
            public void setData(HonorFansItemData data) {
                super.setData(data);
                HonorFansAdapter.this.getPosition(data);
                // The rank view's background must be a GradientDrawable (a shape), otherwise this
                // cast throws ClassCastException.
                GradientDrawable drawable = (GradientDrawable) holder.getView(R.id.honor_fans_rank_tv).getBackground();
                // Picks the colour index as min(rank_num - 1, 3), which expects rank_num to start
                // at 1; rank 1 gives index 0, rank 3 gives index 2, and rank 9 gives index 3.
                drawable.setColor(mContext.getResources().getColor(bgColor[Math.min(data.rank_num - 1,bgColor.length-1)]));
                // Numbers are concatenated into strings so setText gets text and not a resource
                // id; the score is followed by the 积分 suffix.
                holder.setText(R.id.honor_fans_name,data.nick_name)
                        .setText(R.id.honor_fans_rank_tv,data.rank_num + "")
                        .setText(R.id.honor_fans_points,data.fans_score + "积分")
                        .setImageResource(R.id.honor_fans_level_iv,levelMap.get(data.fans_level));
                // Loads the avatar cropped to a circle, showing default_headicon while the image
                // loads.
                Glide.with(mContext).load(data.avatar)
                        .transform(new GlideCircleTransform(mContext)).placeholder(R.drawable.default_headicon)
                        .into((ImageView) holder.getView(R.id.honor_fans_image));
            }
        };
    }
}
