/*
 * Binds kit-history records into rows of item_mykits_history. OnCreateViewHolder returns an
 * anonymous holder, and each bind fills a name and a time from the record.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.MyKitsHistoryResult;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

public class MyKitsHistoryAdapter extends BaseRecyclerAdapter<MyKitsHistoryResult.DataBean> {
    public MyKitsHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<MyKitsHistoryResult.DataBean>(parent,R.layout.item_mykits_history) {
            @Override
            public void setData(MyKitsHistoryResult.DataBean item) {
                super.setData(item);
                // A horn_type of 0 shows a fixed label in place of the record's own content. Any
                // other value, e.g. 1 or 2, shows item.content. The time is written in every case.
                if (item.horn_type==0){
                    holder.setText(R.id.tv_kits_name,"全站喇叭");
                }else {
                    holder.setText(R.id.tv_kits_name,item.content);
                }
                holder.setText(R.id.tv_time,item.time);
            }
        };
    }
}
