/*
 * Shows horn background styles as grid cells, each with a background image, a name, a price label
 * and a selected or normal border. The owning adapter hands over its style list through setData
 * and listens for cell taps through setOnClickListener. The isChecked flags that decide the border
 * are kept by the owner.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixneren.reader.R;
import com.ixneren.reader.base.MyItemClickListener;
import com.ixneren.reader.model.HornData;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.utils.ImageLoadUtils;

import java.util.ArrayList;

public class HornTypeAdapter extends RecyclerView.Adapter<HornTypeAdapter.MyViewHolder> {
    private Context mContext;
    private ArrayList<HornData.DataBean.StyleBean.ListsBean> mStyles=new ArrayList<>();
    private MyItemClickListener mOnRecyclerViewClickListener;

    public HornTypeAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list instead of a copy and rebinds every cell.
     */
    public void setData(ArrayList<HornData.DataBean.StyleBean.ListsBean> styleList) {
        this.mStyles = styleList;
        notifyDataSetChanged();
    }

    public void setOnClickListener(MyItemClickListener listener) {
        mOnRecyclerViewClickListener = listener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_horn_style, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.setData(mStyles, position);
        // Reports the position captured at bind time; taps are ignored when no listener has been
        // set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnRecyclerViewClickListener != null)
                    mOnRecyclerViewClickListener.onItemClick(holder.itemView, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mStyles.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_horn_bg)
        ImageView mIvBackground;

        @Bind(R.id.tv_style_name)
        TextView mTvStyleName;

        @Bind(R.id.tv_horn_price)
        TextView mTvHornPrice;

        @Bind(R.id.ll_horn_bg)
        RelativeLayout mLLBgContainer;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }

        public void setData(ArrayList<HornData.DataBean.StyleBean.ListsBean> styles, int position) {
            // A style with an image loads it into the background view; a style without one shows
            // the horn_moren drawable as the view background.
            if (styles.get(position).img!=null) {
                Glide.with(mContext).load(styles.get(position).img).into(mIvBackground);
                ImageLoadUtils.loadDrawable(mContext, styles.get(position).img, new SampleProgressObserver<Drawable>() {
                    @Override
                    public void onNext(Drawable drawable) {

                    }
                });
            }else{
                Glide.with(mContext).load(styles.get(position).img).into(mIvBackground);
                mIvBackground.setBackground(mContext.getResources().getDrawable(R.drawable.horn_moren));
            }
            mTvStyleName.setText(styles.get(position).name);
            // A price of 0 shows 免费; any other price is divided by 100 and followed by 元, so 150
            // shows as "1.5元".
            if (styles.get(position).price==0){
                mTvHornPrice.setText("免费");
            }else{
                mTvHornPrice.setText(styles.get(position).price*1f/100+"元");
            }
            // The border comes from the isChecked flag, which the owning adapter sets.
            if (styles.get(position).isChecked) {
                mLLBgContainer.setBackgroundResource(R.drawable.bg_radio_selected);
            } else {
                mLLBgContainer.setBackgroundResource(R.drawable.bg_radio_normal);
            }
        }
    }
}
