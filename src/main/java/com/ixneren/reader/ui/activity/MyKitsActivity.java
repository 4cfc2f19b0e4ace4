/*
 * Lists the user's kits and sends them into the HornStep1Activity flow. configViews wires the
 * history link, the empty-view buttons and the guide link, then asks the presenter for the list.
 * showMyKitsList stores the result in mKits, which buyKits and onItemClick read to build a
 * HornSendBean. isRefresh keeps only one refresh request in flight until complete or showError
 * clears it, and HornSendSuccessEvent either reloads the list or closes the screen.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.HornSendBean;
import com.ixneren.reader.model.MyKitsResult;
import com.ixneren.reader.support.ChangeTabEvent;
import com.ixneren.reader.support.HornSendSuccessEvent;
import com.ixneren.reader.ui.adapter.MyKitsAdapter;
import com.ixneren.reader.ui.contract.MyKitsListContract;
import com.ixneren.reader.ui.presenter.MyKitsListPresenter;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class MyKitsActivity extends BaseRVActivity<MyKitsResult.DataBean> implements MyKitsListContract.View {

    @Inject
    MyKitsListPresenter mPresenter;
    @Bind(R.id.tv_kit_guide)
    TextView mTvGuide;
    @Bind(R.id.tv_history)
    TextView mTvHistory;
    /**
     * Last loaded result. It is null until the first showMyKitsList call and is read by buyKits
     * and onItemClick.
     */
    private MyKitsResult mKits;
    /**
     * True while a refresh request is outstanding; it is set in onRefresh and cleared in complete
     * and showError.
     */
    private boolean isRefresh = false;

    public static void startActivity(Context context){
        Intent intent = new Intent(context,MyKitsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_mykits;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("我的道具");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        mPresenter.attachView(this);
    }

    @Override
    public void configViews() {
        initAdapter(MyKitsAdapter.class,true,false);
        // throttleFirst keeps only the first tap in each 500 ms window, so a quick double tap
        // opens the history screen once.
        RxView.clicks(mTvHistory).throttleFirst(500,TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        MyKitsHistoryActivity.startActivity(mContext);
                    }
                });
        View emptyView= mRecyclerView.getEmptyView();

        emptyView.findViewById(R.id.btn_pay_for_author).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen, then posts a non-canceled HornSendSuccessEvent and a request
                // to switch to tab 2.
                finish();
                EventBus.getDefault().post(new HornSendSuccessEvent(false));
                EventBus.getDefault().post(new ChangeTabEvent(2));
            }
        });


        emptyView.findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyKits();
            }
        });

        mTvGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startActivity(mContext,"http://h5.reader.example/app/desc/daoju.html");
            }
        });

        mPresenter.getMyKitsList();

    }

    /**
     * With kits loaded, the bean carries the total kit count plus the expiry and user id of the
     * first kit. With none loaded, the flow starts with a null bean.
     */
    void buyKits() {

        if (mKits!=null&&mKits.data!=null&&mKits.data.size()>0){
            HornSendBean bean = new HornSendBean();
            bean.hornCount = mKits.data.size();
            bean.horn_time =  mKits.data.get(0).expire_at;
            bean.horn_user_id = mKits.data.get(0).horn_user_id;
            HornStep1Activity.startActivity(mContext, bean);
        }else {
            HornStep1Activity.startActivity(mContext, null);
        }

    }


    @Override
    public void showError(Exception ex) {
        dismissDialog();
        isRefresh = false;
        // isLoadFinish comes from the base class and is set the same way in complete, so both end
        // paths leave the same state.
        isLoadFinish = true;
        mRecyclerView.setRefreshing(false);
        loaddingError();

    }

    @Override
    public void complete() {
        dismissDialog();
        isLoadFinish = true;
        isRefresh = false;
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void showMyKitsList(MyKitsResult entity) {
        dismissDialog();
        mKits = entity;
        // Each response replaces the adapter contents, so repeated refreshes never stack rows.
        mAdapter.clear();
        mAdapter.addAll(mKits.data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.detachView();
    }

    @Override
    public void onItemClick(int position) {

        // Unlike buyKits, the expiry and user id come from the tapped kit, while hornCount is
        // still the total number of kits.
        if (mKits.data.size()>0){
            HornSendBean bean = new HornSendBean();
            bean.hornCount = mKits.data.size();
            bean.horn_time =  mKits.data.get(position).expire_at;
            bean.horn_user_id = mKits.data.get(position).horn_user_id;

            HornStep1Activity.startActivity(mContext, bean);
        }

    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // Ignores the call while a request is pending; for example, two pull gestures before the
        // first reply send only one getMyKitsList call.
        if (mAdapter!=null&&!isRefresh){
            isRefresh =true;
            mPresenter.getMyKitsList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishEvent(HornSendSuccessEvent event) {
        if (event.getCanceled()) {
            onRefresh();
        } else {
            finish();
        }
    }
}
