/*
 * Banner page holder for month-payment books: createView inflates the banner layout and keeps its
 * cover ImageView in a field, and UpdateUI loads the book's cover into that view with Glide,
 * showing a placeholder meanwhile. createView must run first, because UpdateUI writes into the
 * stored view.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.ixneren.reader.R;
import com.ixneren.reader.model.MonthPaymentBookStoreData;

public class MonthPaymentBookStroeHolderView implements Holder<MonthPaymentBookStoreData.Book> {
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        View view = View.inflate(context, R.layout.item_banner,null);
        mImageView=(ImageView) view.findViewById(R.id.iv_cover);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, MonthPaymentBookStoreData.Book data) {
        Glide.with(context)
                .load(data.cover)
                .placeholder(R.drawable.default_cover_h)
                .into(mImageView);
    }
}
