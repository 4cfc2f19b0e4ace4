// Stand-in for the baiiu DropDownMenu filter library (com.baiiu.filter, not served): a single-choice grid panel, four columns.
package com.baiiu.filter.typeview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterItemClickListener;

import java.util.List;

public class SingleGridView<T> extends GridView implements AdapterView.OnItemClickListener {
    private SimpleTextAdapter<T> adapter;
    private OnFilterItemClickListener<T> listener;

    public SingleGridView(Context context) {
        super(context);
        setNumColumns(4);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setBackgroundColor(0xFFFFFFFF);
        setOnItemClickListener(this);
    }

    public SingleGridView<T> adapter(SimpleTextAdapter<T> adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
        return this;
    }

    public SingleGridView<T> onItemClick(OnFilterItemClickListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public void setList(List<T> list, int checkedPosition) {
        adapter.setList(list);
        clearChoices();
        if (checkedPosition != -1) {
            setItemChecked(checkedPosition, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onItemClick(adapter.getItem(position));
        }
    }
}
