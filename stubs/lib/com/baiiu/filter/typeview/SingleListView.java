// Stand-in for the baiiu DropDownMenu filter library (com.baiiu.filter, not served): a single-choice list panel.
package com.baiiu.filter.typeview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterItemClickListener;

import java.util.List;

public class SingleListView<T> extends ListView implements AdapterView.OnItemClickListener {
    private SimpleTextAdapter<T> adapter;
    private OnFilterItemClickListener<T> listener;

    public SingleListView(Context context) {
        super(context);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setBackgroundColor(0xFFFFFFFF);
        setOnItemClickListener(this);
    }

    public SingleListView<T> adapter(SimpleTextAdapter<T> adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
        return this;
    }

    public SingleListView<T> onItemClick(OnFilterItemClickListener<T> listener) {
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
