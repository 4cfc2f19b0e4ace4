/*
 * Base holder for RecyclerView rows that keeps the row's root view and its Context and offers
 * chainable setters that look up a child view by id and then set its text, color, visibility,
 * checked state, image or click listener. Subclasses override setData to fill the row, usually
 * through the holder field. Each setter returns the holder so calls can be chained.
 */
package com.ixneren.reader.view.recyclerview.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yuyh.easyadapter.glide.GlideCircleTransform;

/**
 * Row holder of BaseRecyclerAdapter. Subclasses fill the row in setData through the chained
 * setters of holder.
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    /**
     * Points at this holder, so code in a subclass's setData can write
     * holder.setText(...).setVisible(...) as a chain.
     */
    protected BaseViewHolder<M> holder = this;
    protected Context mContext;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        // Inflates with attachToRoot false: RecyclerView attaches the row itself, and attaching it
        // here would add it to the parent twice.
        this(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    public void setData(M item) {
    }

    public Context getContext() {
        return mContext;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the result is used. The view is searched with findViewById on every call, with no caching.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int viewId) {
        return (V) itemView.findViewById(viewId);
    }

    public BaseViewHolder<M> setText(@IdRes int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public BaseViewHolder<M> setBookContentText(@IdRes int viewId, String text) {
        return setText(viewId, text);
    }

    public BaseViewHolder<M> setTextColor(@IdRes int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public BaseViewHolder<M> setTextColorRes(@IdRes int viewId, int colorRes) {
        return setTextColor(viewId, ContextCompat.getColor(mContext, colorRes));
    }

    public BaseViewHolder<M> setVisible(@IdRes int viewId, boolean visible) {
        // false maps to GONE, not INVISIBLE, so a hidden view gives up its space in the layout.
        // Use the int overload to get INVISIBLE.
        return setVisible(viewId, visible ? View.VISIBLE : View.GONE);
    }

    public BaseViewHolder<M> setVisible(@IdRes int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public BaseViewHolder<M> setChecked(@IdRes int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    public BaseViewHolder<M> setImageResource(@IdRes int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public BaseViewHolder<M> setImageUrl(@IdRes int viewId, String url) {
        // Glide loads the url asynchronously and tied to mContext; the ImageView keeps its current
        // image until the load completes.
        Glide.with(mContext).load(url).into((ImageView) getView(viewId));
        return this;
    }

    public BaseViewHolder<M> setImageUrl(@IdRes int viewId, String url, int placeholder) {
        Glide.with(mContext).load(url).placeholder(placeholder).into((ImageView) getView(viewId));
        return this;
    }

    public BaseViewHolder<M> setCircleImageUrl(@IdRes int viewId, String url, int placeholder) {
        // The image is passed through GlideCircleTransform before it is shown, and the placeholder
        // appears while the load runs.
        Glide.with(mContext).load(url).transform(new GlideCircleTransform(mContext))
                .placeholder(placeholder).into((ImageView) getView(viewId));
        return this;
    }

    public BaseViewHolder<M> setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
