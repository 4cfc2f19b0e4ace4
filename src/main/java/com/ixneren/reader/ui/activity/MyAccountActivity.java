/*
 * Shows the signed-in user's account screen: balances, monthly membership status and rows that
 * open related screens. initDatas attaches this view to the injected presenter and shows a
 * progress dialog when a user is signed in. onResume and the RefreshUserInfoEvent handler request
 * account info by uid, and each of the callbacks showUserInfo, showError and complete dismisses
 * that dialog. configViews hides channel-dependent rows and routes every clickable view through a
 * 500 ms throttle. The presenter is detached in onDestroy before the base class tears down.
 */
package com.ixneren.reader.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.model.statistics.ButtonClickEvent;
import com.ixneren.reader.support.HornSendSuccessEvent;
import com.ixneren.reader.support.RefreshUserInfoEvent;
import com.ixneren.reader.ui.contract.MyAccountContract;
import com.ixneren.reader.ui.dialog.OpenVipDialog;
import com.ixneren.reader.ui.presenter.MyAccountPresenter;
import com.ixneren.reader.utils.StatisticsManager;
import com.ixneren.reader.utils.ReaderUtils;
import com.ixneren.reader.utils.face.AccountInfoStore;
import com.ixneren.reader.utils.ChannelUtils;
import com.ixneren.reader.utils.UserManager;
import com.jakewharton.rxbinding.view.RxView;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class MyAccountActivity extends BaseActivity implements MyAccountContract.View {
    /**
     * Set by the Dagger members injector when setupActivityComponent calls inject. Until then it
     * is null, and onDestroy guards against that.
     */
    @Inject
    MyAccountPresenter mPresenter;
    @Bind(R.id.tv_recharge)
    TextView mRechargeBookMonery;
    @Bind(R.id.tv_monthVip_content)
    TextView mShowVipStauts;//包月到期时间，已过期或有效期
    @Bind(R.id.tv_dredgeMonth)
    TextView mDredgeMonth;//开通/续费
    @Bind(R.id.tv_couponbalance)
    TextView mCouponBalance;//书券余额
    @Bind(R.id.tv_balanceNum)
    TextView mBalanceNum;//书币余额
    @Bind(R.id.rl_mycoupon)
    View mMycoupon;//点击跳转代金券列表
    @Bind(R.id.rl_rechargeHistory)
    View mRechargeHistory;//充值记录
    @Bind(R.id.rl_payHistory)
    View mPayHistory;//消费记录
    @Bind(R.id.rl_incomeHistory)
    View mIncomeHistory;//收入记录
    @Bind(R.id.tv_lottery_balance)
    TextView mTvRaffleBalance;//抽奖券余额
    @Bind(R.id.rl_lottery_ticket)
    RelativeLayout mRlLottery;//抽奖券
    @Bind(R.id.tv_fill_click_balance)
    TextView mTvFillClickBalance;//补签卡
    @Bind(R.id.rl_fill_click)
    RelativeLayout mRLFillClick;//补签卡
    @Bind(R.id.rl_my_buyBooks)
    View mRlMyBuyBooks;//我的购书
    @Bind(R.id.tv_buyBooks_balance)
    TextView mTvBuyBooksBalance;//购书余额
    @Bind(R.id.rl_my_kits)
    RelativeLayout mRlMyKits;//我的号角
    @Bind(R.id.tv_mykits_balance)
    TextView mTvMyKitsBalance;//号角余额
    @Bind(R.id.divider_2)
    View mViewDivider2;
    @Bind(R.id.divider_3)
    View mViewDivider3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_myaccount;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("我的账户");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        mPresenter.attachView(this);
        // A uid greater than zero counts as signed in. For any other uid no dialog is shown, and
        // onResume sends no request either.
        if (UserManager.getInstance().getUserLoginModel().data.uid > 0) {
            showDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserLoginModel userLoginModel = UserManager.getInstance().getUserLoginModel();
        // Fetching on every resume refreshes the balances after the user returns from any screen
        // opened from this one.
        if (userLoginModel.data.uid > 0) {
            mPresenter.getUserInfo(userLoginModel.data.uid);
        }
    }

    @Override
    public void configViews() {

        // The optional rows and their two dividers are hidden for a paid channel with nobody
        // signed in, or whenever ChannelUtils.isLoggedIn() returns true. Otherwise they keep the
        // visibility set in the layout.
        if ((ChannelUtils.isPaidChannel() && !UserManager.getInstance().isLogined())
                || ChannelUtils.isLoggedIn()) {
            mRlLottery.setVisibility(View.GONE);
            mRLFillClick.setVisibility(View.GONE);
            mRlMyKits.setVisibility(View.GONE);
            mViewDivider2.setVisibility(View.GONE);
            mViewDivider3.setVisibility(View.GONE);
        }

        // throttleFirst passes the first click and drops any others for the next 500 ms. For
        // example, clicks at 0 ms and 300 ms start one activity, and a third at 600 ms starts
        // another.
        RxView.clicks(mRechargeBookMonery)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("wode", "zhanghuchongzhi"));
                        RechargeActivity.startActivity(mContext);
                    }
                });

        ReaderUtils.tintStateListChildren(mContext, mRechargeBookMonery);
        ReaderUtils.tintStateListChildren(mContext, mDredgeMonth);

        RxView.clicks(mDredgeMonth)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The dialog receives the activity, the inherited mHandler and this
                        // class's simple name.
                        OpenVipDialog.getInstance().showMedalDialog(MyAccountActivity.this, mHandler, MyAccountActivity.this.getClass().getSimpleName());
                    }
                });
        RxView.clicks(mMycoupon)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("wode", "daijinjuanyue"));
                        MyCouponListActivity.startActivity(mContext);

                    }
                });
        RxView.clicks(mRechargeHistory)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("wode", "chongzhijilu"));
                        OrderRecordActivity.startActivity(mContext);
                    }
                });
        //消费记录
        RxView.clicks(mPayHistory)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("wode", "xiaofeijiu"));
                        ConsumeRecordActivity.startActivity(mContext);
                    }
                });
        //收入记录
        RxView.clicks(mIncomeHistory)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // This row only shows a short toast and opens no screen.
                        Toast.makeText(mContext, "点击收入记录", Toast.LENGTH_SHORT).show();
                    }
                });
        //抽奖券
        RxView.clicks(mRlLottery)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        MyLotteryActivity.startActivity(mContext);
                    }
                });

        //补签卡
        RxView.clicks(mRLFillClick)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        MyFillCheckActivity.startActivity(MyAccountActivity.this);

                    }
                });

        //我的购书
        RxView.clicks(mRlMyBuyBooks)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        MyPurchasedBooksActivity.startActivity(MyAccountActivity.this);

                    }
                });

        //我的号角
        RxView.clicks(mRlMyKits)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        MyKitsActivity.startActivity(MyAccountActivity.this);

                    }
                });
    }


    /**
     * EventBus delivers this on the main thread. It applies the same uid check as onResume before
     * asking for fresh account info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(RefreshUserInfoEvent event) {
        UserLoginModel userLoginModel = UserManager.getInstance().getUserLoginModel();
        if (userLoginModel.data.uid > 0) {
            mPresenter.getUserInfo(userLoginModel.data.uid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishEvent(HornSendSuccessEvent event) {
        // A cancelled send leaves the screen open; any other outcome closes it.
        if (!event.getCanceled()) {
            finish();
        }
    }

    @Override
    public void showUserInfo(AcountInfoResult sAcountInfoResult) {
        // The dialog is dismissed before the null check, so a null result still clears the
        // progress indicator but changes no field.
        dismissDialog();
        if (sAcountInfoResult != null) {
            // The result is also stored in MainActivity's static field and persisted through
            // AccountInfoStore, so code reading either one sees the latest values.
            MainActivity.sAcountInfoResult = sAcountInfoResult;
            AccountInfoStore.save(mContext, sAcountInfoResult);

            // The balance is always written, even when it is zero; appending an empty string turns
            // the number into text.
            mBalanceNum.setText(sAcountInfoResult.data.account.balance + "");
            // A coupon balance of zero leaves whatever text the view already shows.
            if (sAcountInfoResult.data.account.couponbalance != 0) {
                mCouponBalance.setText(sAcountInfoResult.data.account.couponbalance + "");
            }
            if (sAcountInfoResult.data.month_read.end_time > 0) {
                // end_time is passed to DateFormat.format as a Number, which it reads as
                // milliseconds since the epoch in the device's default time zone.
                String monthVipEndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(sAcountInfoResult.data.month_read.end_time);
                // An expire value of 1 marks the membership as lapsed; any other value gets the
                // still-valid label.
                if (sAcountInfoResult.data.month_read.expire == 1) {
                    monthVipEndTime += "\n（已过期）";
                } else {
                    monthVipEndTime += "\n（有效期）";
                }
                // The button switches to the renew label only for an unexpired membership with
                // old_member equal to 0. In every other case it keeps its current text.
                if (sAcountInfoResult.data.month_read.old_member == 0 && sAcountInfoResult.data.month_read.expire == 0) {
                    mDredgeMonth.setText("续 费");
                }
                mShowVipStauts.setText(monthVipEndTime);
            }
            if (sAcountInfoResult.data.cjq_count > 0) {
                // Each count is formatted into a unit string resource; for example, a cjq_count of
                // 3 becomes String.format(getString(R.string.unit_zhang), 3). Counts of zero or
                // less leave the existing text in place.
                mTvRaffleBalance.setText(String.format(getString(R.string.unit_zhang), sAcountInfoResult.data.cjq_count));
            }
            if (sAcountInfoResult.data.bqk_count > 0) {
                mTvFillClickBalance.setText(String.format(getString(R.string.unit_zhang), sAcountInfoResult.data.bqk_count));
            }
            if (sAcountInfoResult.data.onebook_count > 0) {
                mTvBuyBooksBalance.setText(String.format(getString(R.string.unit_ben), sAcountInfoResult.data.onebook_count));
            }
            if (sAcountInfoResult.data.horn_count > 0) {
                mTvMyKitsBalance.setText(String.format(getString(R.string.unit_number), sAcountInfoResult.data.horn_count));
            }

        }
    }

    @Override
    public void showError(Exception e) {
        dismissDialog();
    }

    @Override
    public void complete() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        // Detaches the view from the presenter while the activity's fields are still intact,
        // before the base class runs its own teardown.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
