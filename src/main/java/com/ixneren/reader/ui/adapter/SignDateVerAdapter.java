/*
 * Binds each monthly sign-in entry to a vertical list row with a status button and a two-line text
 * and award label. getView reuses recycled rows through a ViewHolder kept in the view's tag.
 * ViewHolder.setData then picks the button text, colour, enabled flag and background from the
 * item's status string. It also wires a throttled click that hands the bound position and item to
 * the listener set through setGetSignAwaedClickListener. The listener field is read only when a
 * click arrives, so it can be set before or after rows are bound.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.model.UserSignBean;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 每日签到日期列表，竖版样式
 */

public class SignDateVerAdapter extends ArrayAdapter<UserSignBean.MonthItem> {
    private final Context context;
    private final int resource;
    /**
     * Shared by every ViewHolder, because they are inner instances of this adapter; it stays null
     * until a listener is set.
     */
    private OnGetSignAwardClickListener listener;

    public SignDateVerAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its two text views; a recycled row gets its holder
        // back from the tag, so the tag must be set here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, resource, null);
            holder.tv_get_content = (TextView) convertView.findViewById(R.id.tv_get_content);
            holder.tv_get = (TextView) convertView.findViewById(R.id.tv_get);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem reads the ArrayAdapter's own list, which starts empty because the constructor
        // passes no items, so entries must be added through the adapter.
        holder.setData(getItem(position), position);
        return convertView;
    }

    public void setGetSignAwaedClickListener(OnGetSignAwardClickListener listener) {
        this.listener = listener;
    }

    public interface OnGetSignAwardClickListener {
        void onGetSignAwardClick(int position, UserSignBean.MonthItem item);
    }

    public class ViewHolder {
        TextView tv_get_content;
        TextView tv_get;

        public void setData(final UserSignBean.MonthItem item, final int position) {
            // A status other than "1" or "2" takes the default path together with "0", so for
            // example "3" shows the pending, disabled look; a null status throws a
            // NullPointerException in this switch.
            switch (item.status) {
                case "0"://待完成
                default:
                    tv_get.setText("待完成");
                    tv_get.setTextColor(Color.parseColor("#ff5f5f"));
                    tv_get.setEnabled(false);
                    tv_get.setBackgroundResource(R.drawable.shape_sign_unfinished);
                    // The item's text is shown on the first line and its award on the second; only
                    // the received case below draws the award in the same grey as the text.
                    tv_get_content.setText(Html.fromHtml("<font color='#989898'size='7'>" + item.text + "</font><br/><font color='#FF9664'size='6'>" + item.award + "</font>"));
                    break;
                case "1"://已完成
                    tv_get.setText("领取");
                    tv_get.setTextColor(Color.parseColor("#5dc026"));
                    tv_get.setEnabled(true);
                    tv_get.setBackgroundResource(R.drawable.shape_sign_get);
                    tv_get_content.setText(Html.fromHtml("<font color='#989898'size='7'>" + item.text + "</font><br/><font color='#FF9664'size='6'>" + item.award + "</font>"));
                    break;
                case "2"://已领取
                    tv_get.setText("已领取");
                    tv_get.setTextColor(Color.parseColor("#c2c2c2"));
                    tv_get.setEnabled(false);
                    tv_get.setBackgroundResource(R.drawable.shape_sign_already_received);
                    tv_get_content.setText(Html.fromHtml("<font color='#989898'size='7'>" + item.text + "</font><br/><font color='#989898'size='6'>" + item.award + "</font>"));
                    break;
            }
            // throttleFirst passes the first click and drops further clicks for 500 ms, so taps at
            // 0 ms and 300 ms produce one callback. Only the "1" case enables tv_get, so normally
            // only claimable rows reach the listener.
            RxView.clicks(tv_get).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (listener != null) {
                        listener.onGetSignAwardClick(position, item);
                    }
                }
            });
        }
    }
}
