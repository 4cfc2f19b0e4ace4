// Stand-in for the baiiu DropDownMenu filter library (com.baiiu.filter, not served): a left list whose pick fills a right list.
package com.baiiu.filter.typeview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baiiu.filter.adapter.SimpleTextAdapter;

import java.util.List;

public class DoubleListView<L, R> extends LinearLayout {
    private final ListView leftList;
    private final ListView rightList;
    private SimpleTextAdapter<L> leftAdapter;
    private SimpleTextAdapter<R> rightAdapter;
    private OnLeftItemClickListener<L, R> leftListener;
    private OnRightItemClickListener<L, R> rightListener;
    private L leftItem;

    public interface OnLeftItemClickListener<L, R> {
        List<R> provideRightList(L item, int position);
    }

    public interface OnRightItemClickListener<L, R> {
        void onRightItemClick(L item, R rightItem);
    }

    public DoubleListView(Context context) {
        super(context);
        leftList = list();
        rightList = list();
        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                leftItem = leftAdapter.getItem(position);
                if (leftListener != null) {
                    List<R> right = leftListener.provideRightList(leftItem, position);
                    setRightList(right, -1);
                    rightList.setVisibility(right == null || right.isEmpty() ? GONE : VISIBLE);
                }
            }
        });
        rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (rightListener != null) {
                    rightListener.onRightItemClick(leftItem, rightAdapter.getItem(position));
                }
            }
        });
    }

    private ListView list() {
        ListView list = new ListView(getContext());
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        addView(list, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return list;
    }

    public DoubleListView<L, R> leftAdapter(SimpleTextAdapter<L> adapter) {
        leftAdapter = adapter;
        leftList.setAdapter(adapter);
        return this;
    }

    public DoubleListView<L, R> rightAdapter(SimpleTextAdapter<R> adapter) {
        rightAdapter = adapter;
        rightList.setAdapter(adapter);
        return this;
    }

    public DoubleListView<L, R> onLeftItemClickListener(OnLeftItemClickListener<L, R> listener) {
        leftListener = listener;
        return this;
    }

    public DoubleListView<L, R> onRightItemClickListener(OnRightItemClickListener<L, R> listener) {
        rightListener = listener;
        return this;
    }

    public void setLeftList(List<L> list, int checkedPosition) {
        leftAdapter.setList(list);
        if (checkedPosition != -1) {
            leftList.setItemChecked(checkedPosition, true);
            leftItem = leftAdapter.getItem(checkedPosition);
        }
    }

    public void setRightList(List<R> list, int checkedPosition) {
        rightAdapter.setList(list);
        rightList.clearChoices();
        if (checkedPosition != -1) {
            rightList.setItemChecked(checkedPosition, true);
        }
    }

    public ListView getLeftListView() {
        return leftList;
    }
}
