/*
 * Shows the shelf's sign-in panel. configViews injects and attaches the presenter, wires the sign
 * button and calls onRefresh, which requests sign info when a user id is present. The presenter
 * answers through showSignInfo, showError and complete, and the last two are forwarded to the
 * bookshelf fragment. onResume sets panel visibility from channel and login state.
 */
package com.ixneren.reader.ui.fragment.module;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.model.SignBookShelfDataBean;
import com.ixneren.reader.model.statistics.ButtonClickEvent;
import com.ixneren.reader.ui.activity.SignDetailsActivity;
import com.ixneren.reader.ui.contract.MainActivityContract;
import com.ixneren.reader.ui.fragment.BookShelfFragment;
import com.ixneren.reader.ui.fragment.BookshelfFragmentNew;
import com.ixneren.reader.ui.fragment.module.contract.UserSignModuleContract;
import com.ixneren.reader.ui.fragment.module.presenter.UserSignModulePresenter;
import com.ixneren.reader.utils.StatisticsManager;
import com.ixneren.reader.utils.ActionUtil;
import com.ixneren.reader.utils.ChannelUtils;
import com.ixneren.reader.utils.FragmentUtils;
import com.ixneren.reader.utils.UserManager;
import com.jakewharton.rxbinding.view.RxView;
import com.toptechs.libaction.action.Action;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.functions.Action1;

public class UserSignModule extends BaseModule implements UserSignModuleContract.View {
    @Inject
    UserSignModulePresenter mPresenter;

    @Bind(R.id.sign_tip)
    TextView sign_tip;
    @Bind(R.id.tv_sign_coin)
    TextView tv_sign_coin;
    @Bind(R.id.tv_total_sign_day_count)
    TextView tv_total_sign_day_count;
    @Bind(R.id.tv_sign)
    TextView tv_sign;
    @Bind(R.id.tv_total_sign_tip)
    TextView tv_total_sign_tip;
    @Bind(R.id.rl_sign_parent)
    RelativeLayout mRLSign;

    @Override
    protected void configViews() {
        // Injection must come before attachView, since mPresenter stays null until the component
        // fills it.
        ReaderApplication.getInstance().getAppComponent().inject(this);
        mPresenter.attachView(this);
        RxView.clicks(tv_sign).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The button label doubles as sign state. The label set in the unsigned branches
                // means not yet signed, and anything else counts as signed; the selected state and
                // the tracked event follow from it.
                if (tv_sign.getText().toString().equals("签到有奖")) {
                    tv_sign.setSelected(false);
                    StatisticsManager.getInstance().trackEvent("ButtonClick"
                            , new ButtonClickEvent("shujia"
                                    , "quqiandao"));
                } else {
                    tv_sign.setSelected(true);
                    StatisticsManager.getInstance().trackEvent("ButtonClick"
                            , new ButtonClickEvent("shujia"
                                    , "yiqiandao"));
                }
                // The sign details screen is started from an Action handed to ActionUtil rather
                // than started directly.
                ActionUtil.runAction(mContext, new Action() {
                    @Override
                    public void call() {
                        SignDetailsActivity.startSignActivity(mContext, BookShelfFragment.class.getName());
                    }
                });
            }
        });
        onRefresh();
    }

    public String getSignStatus() {
        return tv_sign.getText().toString();
    }

    public void onRefresh() {
        // A uid above zero counts as logged in. Only then is sign info requested and the coin and
        // day fields made visible to receive it.
        if (UserManager.getInstance().getUserLoginModel().data.uid > 0) {
            mPresenter.getSignInfo();
            tv_sign_coin.setVisibility(View.VISIBLE);
            tv_total_sign_day_count.setVisibility(View.VISIBLE);
            sign_tip.setText("今日签到奖励：");
            tv_total_sign_tip.setText("本月已累计签到 ");
        } else {
            sign_tip.setText("签到即领代金券，专享全站免费读~");
            tv_total_sign_tip.setText("累计签到用户更享精彩大礼");
            tv_sign.setText("签到有奖");
            tv_sign.setSelected(false);
            tv_sign_coin.setVisibility(View.GONE);
            tv_total_sign_day_count.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bookshelf_top_layout;
    }

    @Override
    public void showError(Exception e) {
        // Errors go to the bookshelf fragment found in this fragment manager. If none is found,
        // they are dropped.
        BookshelfFragmentNew bookshelfFragment = FragmentUtils.findBookshelfFragment(getFragmentManager().getFragments());
        if (bookshelfFragment != null) {
            bookshelfFragment.showError(e);
        }
    }

    @Override
    public void complete() {
        BookshelfFragmentNew bookshelfFragment = FragmentUtils.findBookshelfFragment(getFragmentManager().getFragments());
        if (bookshelfFragment != null) {
            bookshelfFragment.complete();
        }
    }

    @Override
    public void showSignInfo(SignBookShelfDataBean bean) {
        if (bean != null) {
            // A day_coupon of 1 means signed today, so the button shows the signed label and
            // selected state. Any other value restores the unsigned label.
            if (bean.data.day_coupon == 1) {
                tv_sign_coin.setText(bean.data.text);
                sign_tip.setText("明日签到奖励：");
                tv_sign.setText("已签到");
                tv_sign.setSelected(true);
            } else {
                tv_sign_coin.setText(bean.data.text);
                sign_tip.setText("今日签到奖励：");
                tv_sign.setText("签到有奖");
                tv_sign.setSelected(false);
            }
            // The day count gets a unit suffix. The bean is then passed to the host activity,
            // which must implement MainActivityContract.View or the cast fails.
            tv_total_sign_day_count.setText(bean.data.day + " 天");
            ((MainActivityContract.View) getActivity()).setExitDiaogText(bean);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super.onDestroyView unbinds the views first. The null check covers a presenter that was
        // never injected.
        if (mPresenter != null)
            mPresenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility is recomputed on every resume, so login changes made on other screens take
        // effect.
        configCPSViews(mRLSign);
    }

    private void configCPSViews(View view) {
        // On a non-paid channel, the panel hides when ChannelUtils reports logged in. On a paid
        // channel, it shows only when UserManager is logged in and ChannelUtils is not; for
        // example, both logged in gives GONE.
        if (!ChannelUtils.isPaidChannel()) {
            if (ChannelUtils.isLoggedIn()) {
                view.setVisibility(View.GONE);
                return;
            }
            view.setVisibility(View.VISIBLE);
            return;
        }
        if (UserManager.getInstance().isLogined() && !ChannelUtils.isLoggedIn()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
