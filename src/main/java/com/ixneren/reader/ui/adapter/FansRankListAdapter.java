/*
 * Binds fan-ranking records to item_fans_rank rows; each row reads the record's obj for a circular
 * avatar, nickname, fan value and rank position.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.FansRankListData;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

public class FansRankListAdapter extends BaseRecyclerAdapter<FansRankListData.Page.Record> {

    public FansRankListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int ViewType) {
        return new BaseViewHolder<FansRankListData.Page.Record>(parent, R.layout.item_fans_rank) {
            @Override
            public void setData(FansRankListData.Page.Record categoryType) {
                super.setData(categoryType);
                // The avatar falls back to default_headicon; the count shows num followed by a
                // fixed suffix label, so 350 gives "350" plus that suffix, and pos is joined to an
                // empty string so a String is passed.
                holder.setCircleImageUrl(R.id.avatar_img, categoryType.obj.icon, R.drawable.default_headicon)
                        .setText(R.id.tv_name, categoryType.obj.nick)
                        .setText(R.id.tv_count, categoryType.obj.num + "粉丝值")
                        .setText(R.id.tv_index, "" + categoryType.obj.pos);
            }
        };
    }
}
