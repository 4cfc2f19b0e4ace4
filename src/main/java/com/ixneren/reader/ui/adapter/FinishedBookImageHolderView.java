/*
 * Supplies banner pages of book covers: createView inflates item_banner and keeps its cover
 * ImageView, and UpdateUI loads the book's cover URL into it with Glide, showing default_cover_h
 * until the image arrives.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.ixneren.reader.R;
import com.ixneren.reader.model.FinishedBookResult;

public class FinishedBookImageHolderView implements Holder<FinishedBookResult.DataBean.BookInfo> {


    /**
     * Set only in createView, so UpdateUI relies on createView having run first on the same
     * instance.
     */
    private ImageView mImageView;


    @Override
    public View createView(Context context) {
        View view = View.inflate(context, R.layout.item_banner, null);
        mImageView = (ImageView) view.findViewById(R.id.iv_cover);
        return view;
    }

    @Override
    public void UpdateUI(Context context, final int position, FinishedBookResult.DataBean.BookInfo data) {
        Glide.with(context).load(data.cover).placeholder(R.drawable.default_cover_h).into(mImageView);
    }
}
