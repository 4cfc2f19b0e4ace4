/*
 * Base ListView adapter over an untyped list with view recycling. getView inflates the subclass's
 * layout for the row's view type only when no recycled view is passed in, and keeps the subclass's
 * holder in the view tag. It then calls showData with the position, the holder and the item on
 * every call.
 */
package com.ixneren.reader.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView适配器：子类给出行布局、创建ViewHolder并填充数据
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    protected List mList;

    public MyBaseAdapter(List list) {
        mList = list;
    }

    public abstract int getItemLayoutId(int itemType);

    public abstract Object createViewHolder(View view, int itemType);

    public abstract void showData(int position, Object holder, Object clickListener, Object data);

    @Override
    public int getCount() {
        // A null list yields zero rows, so an adapter built before data arrives shows an empty
        // list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        if (convertView == null) {
            // The view type chosen by getItemViewType picks the layout, so a recycled view is
            // expected to match the holder type created for it.
            convertView = View.inflate(parent.getContext(), getItemLayoutId(itemType), null);
            convertView.setTag(createViewHolder(convertView, itemType));
        }
        // The clickListener argument is always null on this path.
        showData(position, convertView.getTag(), null, getItem(position));
        return convertView;
    }
}
