/*
 * Shows the user's kit items, one row per DataBean, with the text "有效期: " followed by expire_at.
 * setData replaces the whole list: it clears the base adapter's rows and adds all the new ones.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.MyKitsResult;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;

public class MyKitsAdapter extends BaseRecyclerAdapter<MyKitsResult.DataBean>{
    /**
     * Holds the last list passed to setData; the rows actually shown live in the base adapter,
     * filled by addAll.
     */
    private ArrayList<MyKitsResult.DataBean> mDatas = new ArrayList<>();
    private Context mContext;

    /**
     * Keeps the caller's list in the field and shows it in place of the rows shown before.
     */
    public void setData(ArrayList<MyKitsResult.DataBean> datas){
        this.mDatas = datas;
        // Clearing first means the old rows are not kept alongside the new ones.
        clear();
        addAll(datas);
    }

    public MyKitsAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<MyKitsResult.DataBean>(parent,R.layout.item_mykits_content) {
            @Override
            public void setData(MyKitsResult.DataBean data) {
                super.setData(data);
                holder.setText(R.id.tv_horn_end_time,"有效期: " + data.expire_at);
            }
        };
    }
}
