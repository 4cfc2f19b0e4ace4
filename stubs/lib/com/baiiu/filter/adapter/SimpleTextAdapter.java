// Stand-in for the baiiu DropDownMenu filter library (com.baiiu.filter, not served): one checkable text per item.
package com.baiiu.filter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baiiu.filter.view.FilterCheckedTextView;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleTextAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> list = new ArrayList<>();

    public SimpleTextAdapter(List<T> list, Context context) {
        this.context = context;
        setList(list);
    }

    public void setList(List<T> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    public abstract String provideText(T t);

    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterCheckedTextView view = (FilterCheckedTextView) convertView;
        if (view == null) {
            view = new FilterCheckedTextView(context);
            initCheckedTextView(view);
        }
        view.setText(provideText(list.get(position)));
        return view;
    }
}
