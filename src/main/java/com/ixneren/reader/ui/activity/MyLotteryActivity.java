/*
 * Lists the user's lottery tickets through the shared lottery-list presenter with the lottery type
 * code, always asking for page 1. Each response replaces the adapter contents. Before the rows are
 * added, every ticket is flagged as inside or outside its validity window and its end date is cut
 * to the day form. Tapping a ticket logs a statistics event and opens its acurl in WebViewActivity
 * for a result; when that returns with request code 10, the list is reloaded.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.MyLotteryListData;
import com.ixneren.reader.model.statistics.ButtonClickEvent;
import com.ixneren.reader.ui.adapter.MyLotteryAdaprer;
import com.ixneren.reader.ui.contract.MyLotteryListContract;
import com.ixneren.reader.ui.presenter.MyLotteryListPresenter;
import com.ixneren.reader.utils.DateUtils2;
import com.ixneren.reader.utils.StatisticsManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class MyLotteryActivity extends BaseRVActivity<MyLotteryListData.ListsBean> implements MyLotteryListContract.View {


    private static final String TYPE_LOTTERY = "CJQ";
    @Inject
    MyLotteryListPresenter mPresenter;
    private int page;
    /**
     * Rows of the last response, kept so onItemClick can read the tapped ticket's acurl.
     */
    private List<MyLotteryListData.ListsBean> mDatas;

    /**
     * format reads the full end timestamp, and format1 writes back only the year, month and day.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

    public static void startActivity(Context context){
        Intent intent = new Intent(context,MyLotteryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_reader_mylottery;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("我的抽奖券");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        mPresenter.attachView(this);
    }

    @Override
    public void configViews() {
        initAdapter(MyLotteryAdaprer.class, true, false);
        page = 1;
        mPresenter.getMyRaffleList(page, TYPE_LOTTERY);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.removeAllItemDecoration();
        if (null != mAdapter) mAdapter.setNoMore(R.layout.wellchosen_nomore_view);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // No clear is needed here because showMyRaffleList clears the adapter itself.
        mPresenter.getMyRaffleList(page, TYPE_LOTTERY);
    }


    @Override
    public void onItemClick(int position) {
        //点击跳转进行抽奖
        StatisticsManager.getInstance().trackEvent("ButtonClick",
                new ButtonClickEvent("我的","抽奖券使用"));
        Intent intent = new Intent(this,WebViewActivity.class);
        intent.putExtra("url",mDatas.get(position).acurl);
        // Request code 10 is matched in onActivityResult to reload the tickets after the web page
        // closes.
        startActivityForResult(intent,10);
    }

    @Override
    public void showMyRaffleList(MyLotteryListData data) {
        mAdapter.clear();
        mDatas = data.data;

        if(mDatas!=null){
            for (int i = 0;i<mDatas.size();i++){
                MyLotteryListData.ListsBean beanItem = mDatas.get(i);
                // The window check runs on the unmodified end date, before it is cut to the day
                // form below, so the time of day still counts.
                if(DateUtils2.isNowBetween(beanItem.valid_start_date,beanItem.valid_end_date)){
                    mDatas.get(i).isInTime = true;
                }else {
                    mDatas.get(i).isInTime = false;
                }
                try {
                    Date date = format.parse(beanItem.valid_end_date);
                    long time = date.getTime();
                    // An end date that does not parse in the full form is left as received, and
                    // only the stack trace is printed.
                    mDatas.get(i).valid_end_date = format1.format(time);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }


        mAdapter.addAll(mDatas);
    }

    @Override
    public void showError(Exception ex) {
        mRecyclerView.setRefreshing(false);
        loaddingError();
    }

    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.detachView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code triggers the reload; only the request code is checked.
        if (requestCode==10){
            mPresenter.getMyRaffleList(page, TYPE_LOTTERY);

        }
    }
}
