/*
 * Binds coupon rows into the item_explore_history layout: the title is the balance followed by
 * "代金券", and the time line shows the expiry. valid_end_date is parsed as epoch milliseconds and
 * formatted with the shared yyyy/MM/dd pattern, which ends in a space.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.MyCouponListData;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

import java.text.SimpleDateFormat;

public class MyCouponListAdapter extends BaseRecyclerAdapter<MyCouponListData.DataBean> {
    SimpleDateFormat format=new SimpleDateFormat("yyyy/MM/dd ");
    public MyCouponListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<MyCouponListData.DataBean>(parent,R.layout.item_explore_history) {
            @Override
            public void setData( MyCouponListData.DataBean data) {
                super.setData(data);
                holder.setText(R.id.tv_bookname,data.balance+"代金券");
                // Statuses "1", "2" and "3" all produce the formatted date plus "到期". Any other
                // status sets no time text on this bind, and a non-numeric date throws
                // NumberFormatException.
                if ("1".equals(data.status)){
                    holder.setText(R.id.tv_time,format.format(Long.valueOf(data.valid_end_date))+"到期");
                }else if ("2".equals(data.status)){
                    holder.setText(R.id.tv_time,format.format(Long.valueOf(data.valid_end_date))+"到期");

                }
                if ("3".equals(data.status)){
                    holder.setText(R.id.tv_time,format.format(Long.valueOf(data.valid_end_date))+"到期");
                }
            }
        };
    }
}
