/*
 * Feeds hot search words to a flow layout six at a time. change() copies the next window of
 * mTagDatas into lists, and getCount and getItem serve that window instead of the full data. After
 * the last window it wraps back to the first.
 */
package com.ixneren.reader.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.model.HotSearchResult;
import com.ixneren.reader.view.flowlayout.FlowLayout;
import com.ixneren.reader.view.flowlayout.TagAdapter;

import java.util.List;

public class SearchHotWordAdapter extends TagAdapter<HotSearchResult.SearchDetailData> {

    private List<HotSearchResult.SearchDetailData> lists;
    private int maxCount = 6;
    private int page = 0;
    public SearchHotWordAdapter(List<HotSearchResult.SearchDetailData> datas) {
        super(datas);
        // Selects the first window before the layout first asks for views.
        change();
    }

    @Override
    public View getView(FlowLayout parent, int position, HotSearchResult.SearchDetailData searchDetailData) {
        View view = View.inflate(parent.getContext(), R.layout.search_hot_word_item, null);
        TextView bookTxt = (TextView) view.findViewById(R.id.book_name_txt);
        bookTxt.setText(searchDetailData.title);
        return view;
    }

    public void change() {
        if (null != mTagDatas) {
            if (mTagDatas.size() <= maxCount) {
                lists = mTagDatas;
            } else {
                // Worked case with 15 words: page 0 gives 0..6 and page 1, then 6..12 and page 2,
                // then toIndex 18 reaches the end, giving 12..15 and resetting page to 0.
                int toIndex = maxCount * (page + 1);
                if (toIndex >= mTagDatas.size()) {
                    lists = mTagDatas.subList(maxCount * page, mTagDatas.size());
                    page = 0;
                } else {
                    lists = mTagDatas.subList(maxCount * page, toIndex);
                    page++;
                }
            }
            notifyDataChanged();
        }
    }

    @Override
    public int getCount() {
        // Empty when the data passed in was null, since change() then leaves lists unset.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public HotSearchResult.SearchDetailData getItem(int position) {
        return lists.get(position);
    }

    public List<HotSearchResult.SearchDetailData> getLists(){
        return lists;
    }
}
