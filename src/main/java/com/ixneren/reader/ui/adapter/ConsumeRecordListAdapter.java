/*
 * Binds consumption records into item_consume_record rows by turning product_type into a title, a
 * time label and a currency unit, then showing the price and creation time. For the types whose
 * unit is 元, the value is written a second time with the price divided by 100.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.ConsumeRecordResult;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

import java.text.SimpleDateFormat;

public class ConsumeRecordListAdapter extends BaseRecyclerAdapter<ConsumeRecordResult.DataBean> {
    /**
     * created_at is shown as year/month/day with hours and minutes and no seconds.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    public ConsumeRecordListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<ConsumeRecordResult.DataBean>(parent, R.layout.item_consume_record) {
            @Override
            public void setData(ConsumeRecordResult.DataBean item) {
                super.setData(item);
                StringBuilder consume_title = new StringBuilder();
                StringBuilder content_title = new StringBuilder();
                // The unit is K币 unless a case below switches it to 元.
                String consume_price =  "K币";
                // Types 32, 104, 105 and 106 use 元; 23, 100, 101 and 102 keep K币; any other type
                // falls to the default with a generic subscription title and time label.
                switch (item.product_type) {
                    case 23:
                        consume_title.append("订阅章节花费：");
                        content_title.append("订阅时间");
                        break;
                    case 32:
                        consume_price =  "元";
                        consume_title.append("红包消费：");
                        content_title.append("消费时间");
                        break;
                    case 100:
                        consume_title.append("补签花费：");
                        content_title.append("补签时间");
                        break;
                    case 101:
                        consume_title.append("抽奖花费：");
                        content_title.append("抽奖时间");
                        break;
                    case 102:
                        consume_title.append("订阅全本花费：");
                        content_title.append("订阅时间");
                        break;
                    case 104:
                        consume_price =  "元";
                        consume_title.append("全站喇叭：");
                        content_title.append("使用时间");
                        break;
                    case 105:
                        consume_price =  "元";
                        consume_title.append("喇叭样式：");
                        content_title.append("使用时间");
                        break;
                    case 106:
                        consume_price =  "元";
                        consume_title.append("道具打赏：");
                        content_title.append("消费时间");
                        break;
                    default:
                        consume_price =  "K币";
                        consume_title.append("订阅其他花费：");
                        content_title.append("订阅时间");
                        break;
                }
                holder.setText(R.id.tv_consume_title,consume_title.toString())
                        .setText(R.id.tv_consume_content,content_title.toString())
                        .setText(R.id.tv_consume_value, item.price +consume_price)
                        .setText(R.id.tv_consume_time, format.format(item.created_at));
                // This overwrites the value set just above, so 元 rows show the price divided by
                // 100: a price of 500 is shown as 500 / 100 followed by 元.
                if (consume_price.equals("元")) {
                    holder.setText(R.id.tv_consume_value, item.price / 100 +consume_price);
                }
            }
        };
    }
}
