/*
 * Renders message entries into item_my_message rows. A bind fills title, time and summary, colors
 * the title and time according to item.state, and shows a Glide-loaded cover only when the entry
 * has one.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixneren.reader.R;
import com.ixneren.reader.model.MyMessageListResult;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

public class MyMessageAdapter extends BaseRecyclerAdapter<MyMessageListResult.MyMessage> {
    public MyMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<MyMessageListResult.MyMessage>(parent, R.layout.item_my_message) {
            @Override
            public void setData(MyMessageListResult.MyMessage item) {
                super.setData(item);
                setText(R.id.item_my_message_title_tv, item.title);
                setText(R.id.item_my_message_time_tv, item.created_at);
                setText(R.id.item_my_message_summary_tv, item.content);
                // A state of "1" turns the title and time gray. Any other value, including null,
                // uses text_color_33; calling "1".equals keeps a missing state from throwing. Both
                // colors are set on every bind because rows are recycled.
                if ("1".equals(item.state)) {
                    ((TextView) getView(R.id.item_my_message_title_tv)).setTextColor(mContext.getResources().getColor(R.color.localstore_textcolor_gray));
                    ((TextView) getView(R.id.item_my_message_time_tv)).setTextColor(mContext.getResources().getColor(R.color.localstore_textcolor_gray));
                } else {
                    ((TextView) getView(R.id.item_my_message_title_tv)).setTextColor(mContext.getResources().getColor(R.color.text_color_33));
                    ((TextView) getView(R.id.item_my_message_time_tv)).setTextColor(mContext.getResources().getColor(R.color.text_color_33));
                }
                // A null or empty cover hides the image with GONE so it takes no space. Otherwise
                // the view is made visible again, since a recycled row may have hidden it, and
                // Glide loads item.cover into it.
                if (TextUtils.isEmpty(item.cover)) {
                    getView(R.id.item_my_message_cover_iv).setVisibility(View.GONE);
                } else {
                    getView(R.id.item_my_message_cover_iv).setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(item.cover).into((ImageView) getView(R.id.item_my_message_cover_iv));
                }
            }
        };
    }
}
