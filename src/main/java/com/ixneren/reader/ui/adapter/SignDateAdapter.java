/*
 * Shows a month's sign-in calendar, either every day or only the week that holds today.
 * getItemCount and onBindViewHolder share one rule: when collapsed the list shows one week, and
 * each row's position is shifted by that week's first index in date. A bound day shows as signed,
 * as a future day, or as a past unsigned day marked 补 that can be filled in. Tapping a fill-in day
 * hands its Date to the OnFillClickListener.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.model.UserSignBean;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SignDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private  final List<UserSignBean.Date> date;
    /**
     * Day of the month for today; it picks the collapsed week and splits past days from future
     * ones.
     */
    private  final int toDay;
    private boolean isShow = false;

    public SignDateAdapter(Context context, List<UserSignBean.Date> date, int today, boolean isShow) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.date = date;
        this.toDay = today;
        this.isShow = isShow;
    }

    /**
     * Only stores the flag; the row count and index mapping change when the RecyclerView next
     * queries the adapter, for example after notifyDataSetChanged.
     */
    public void isShow(boolean isShow){
        this.isShow = isShow;
    }

    @Override
    public int getItemCount() {
        // When collapsed the count is 7, except from day 29 on, where it is whatever is left after
        // four weeks; for example 31 dates give 3 rows.
        return isShow ? date.size() :(toDay > 28 ? date.size() - 28 : 7 ) ;
    }

    public class Myholder extends RecyclerView.ViewHolder {
        TextView item_tv_content;
        View iv_sign;
        RelativeLayout rl_sign_parent;

        public Myholder(View itemView) {
            super(itemView);
            item_tv_content = ((TextView) itemView.findViewById(R.id.item_tv_content));
            iv_sign = itemView.findViewById(R.id.iv_sign);
            rl_sign_parent = ((RelativeLayout) itemView.findViewById(R.id.rl_sign_parent));
        }

        public void setData(final UserSignBean.Date item) {
            // Clears a click listener left from an earlier bind of this recycled row, so only past
            // unsigned days stay tappable.
            rl_sign_parent.setOnClickListener(null);
            if (item.status == 0) {
                iv_sign.setVisibility(View.GONE);
                // Unsigned days up to and including today can be filled in; later days only show
                // their number on the unsigned background.
                if (item.date <= toDay) {
                    item_tv_content.setText("补");
                    rl_sign_parent.setBackgroundResource(R.drawable.shape_sign_bg);
                    item_tv_content.setTextColor(Color.parseColor("#f36421"));
                    //按钮点击
                    RxView.clicks(rl_sign_parent)
                            .throttleFirst(500, TimeUnit.MILLISECONDS)//防止500毫秒内连续点击
                            .subscribe(new Action1<Void>() {
                                @Override
                                public void call(Void aVoid) {
                                    if (fillClickListener != null) {
                                        fillClickListener.fillClickListener(item);
                                    }
                                }
                            });
                } else {
                    item_tv_content.setText(item.date + "号");
                    rl_sign_parent.setBackgroundResource(R.drawable.shape_unsign_bg);
                    item_tv_content.setTextColor(Color.parseColor("#DEDEDE"));
                }
                item_tv_content.setTextSize(10);
            } else {
                iv_sign.setVisibility(View.VISIBLE);
                rl_sign_parent.setBackgroundResource(R.drawable.shape_sign_bg);
                item_tv_content.setTextColor(Color.parseColor("#f36421"));
                item_tv_content.setText(item.date + "号");
                // Signed days use the smaller text size 8 beside the sign mark; unsigned days use
                // 10.
                item_tv_content.setTextSize(8);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Myholder(mLayoutInflater.inflate(R.layout.item_sign_date, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Myholder) {
            Myholder myholder = (Myholder) holder;
            if (isShow) {
                myholder.setData(date.get(position));
            } else {
                // Collapsed week offsets: today 1–7 reads from index 0, 8–14 from 7, 15–21 from
                // 14, 22–28 from 21 and 29–31 from 28; for today 17, position 0 binds date index
                // 14 and position 6 binds 20.
                if (toDay < 8) {
                    if (position < 7) {
                        myholder.setData(date.get(position));
                    }
                } else if (toDay >= 8 && toDay <= 14) {
                    myholder.setData(date.get(position + 7));
                }else if (toDay >= 15 && toDay <= 21) {
                    myholder.setData(date.get(position + 14));
                }else if (toDay >= 22 && toDay <= 28) {
                    myholder.setData(date.get(position + 21));
                }else if (toDay >= 29 && toDay <=31) {
                    myholder.setData(date.get(position + 28));
                }
            }
        }
    }

    public void setFillClickListener(OnFillClickListener fillClickListener) {
        this.fillClickListener = fillClickListener;
    }

    private OnFillClickListener fillClickListener;

    public interface OnFillClickListener {
        public void fillClickListener(UserSignBean.Date item);
    }
}
