package com.ixneren.reader.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseFragment;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.model.statistics.ButtonClickEvent;
import com.ixneren.reader.support.RefreshUserIconEvent;
import com.ixneren.reader.support.UpdateHobbyStateEvent;
import com.ixneren.reader.support.UpdateMyMessageEvent;
import com.ixneren.reader.ui.activity.ChooseGenderActivity;
import com.ixneren.reader.ui.activity.ExploreHistoryActivity;
import com.ixneren.reader.ui.activity.LoginActivity;
import com.ixneren.reader.ui.activity.MainActivity;
import com.ixneren.reader.ui.activity.MyAccountActivity;
import com.ixneren.reader.ui.activity.MyMessageActivity;
import com.ixneren.reader.ui.activity.MyPaymentActivity;
import com.ixneren.reader.ui.activity.SearchActivity;
import com.ixneren.reader.ui.activity.SettingActivity;
import com.ixneren.reader.ui.activity.TaskActivity;
import com.ixneren.reader.ui.activity.WebViewActivity;
import com.ixneren.reader.ui.contract.UserCenterContract;
import com.ixneren.reader.ui.presenter.UserCenterPresenter;
import com.ixneren.reader.utils.RomUtil;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.StatisticsManager;
import com.ixneren.reader.utils.StatusBarUtils;
import com.ixneren.reader.utils.ToolbarUtil;
import com.ixneren.reader.utils.ActionUtil;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.ChannelUtils;
import com.ixneren.reader.utils.IntentUtils;
import com.ixneren.reader.utils.UserManager;
import com.jakewharton.rxbinding.view.RxView;
import com.jude.fitsystemwindowlayout.Utils;
import com.yuyh.easyadapter.glide.GlideCircleTransform;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * Profile screen showing login state, monthly-membership label, unread-message dot and hobby
 * state. It subscribes to EventBus from initDatas until onDestroy.
 */
public class UserCenterFragment extends BaseFragment implements UserCenterContract.View {

    public static UserCenterFragment newInstance() {
        UserCenterFragment fragment = new UserCenterFragment();
        return fragment;
    }

    @Inject
    UserCenterPresenter mPresenter;
    @Bind(R.id.profile_account_login_btn)
    TextView tv_login_btn;
    @Bind(R.id.tv_user_info)
    TextView tv_user_info;
    @Bind(R.id.iv_vip)
    ImageView iv_user_status;
    @Bind(R.id.iv_user_avatar)
    ImageView iv_user_avatar;
    @Bind(R.id.profile_account_avatar_layout)
    View profile_account_avatar_layout;
    @Bind(R.id.profile_charge)
    View mCharge;
    @Bind(R.id.profile_account)
    View mAccount;
    @Bind(R.id.profile_book_la_carte_layout)
    View mMonthVipRights;
    @Bind(R.id.profile_openvip)
    TextView mRechargeVip;
    @Bind(R.id.profile_history)
    View profile_history;
    @Bind(R.id.profile_setting)
    View profile_setting;
    @Bind(R.id.profile_myMsg)
    View profile_myMsg;
    @Bind(R.id.unread_msg_iv)
    View unread_msg_iv;
    @Bind(R.id.profile_myChange)
    View profile_myChange;
    @Bind(R.id.profile_task)
    View profile_task;
    @Bind(R.id.rl_profile_prefer)
    View rl_profile_prefer;
    @Bind(R.id.tv_profile_account_prefer)
    TextView tv_profile_account_prefer;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.divide_line_5)
    View divide_line_5;
    @Bind(R.id.divide_line_10)
    View divide_line_10;
    @Bind(R.id.tv_change_user)
    TextView tv_change_user;

    @Override
    public int getLayoutResId() {
        return R.layout.profile_account;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void attachView() {
        mPresenter.attachView(this);
    }

    @Override
    public void initDatas() {
        // Registration comes before the first refresh so that events posted afterwards reach this
        // fragment. EventBus rejects a second register of the same subscriber, so this must stay
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The subscriber method is called directly. Its event argument is never read, so null just
        // redraws from the cached account result.
        refreshUserInfo(null);
    }

    @Override
    public void configViews() {
        mCommonToolbar.inflateMenu(R.menu.well_chosen);
        mCommonToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_search:
                        SearchActivity.startActivity(mContext, "");
                        break;
                }
                // Returning false leaves the click reported as not consumed.
                return false;
            }
        });

        // onResume sets LAYOUT_FULLSCREEN outside the Oppo branch, so content can extend under the
        // status bar. This top margin of statusBarHeight keeps the toolbar below it.
        int statusBarHeight= Utils.getStatusBarHeight(getContext());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCommonToolbar.getLayoutParams();
        params.setMargins(0, statusBarHeight, 0, 0);
        mCommonToolbar.setTitle("");


        configCPSViews();

        // Every click stream drops repeat taps within 500 ms, so a double tap opens only one
        // screen.
        RxView.clicks(profile_account_avatar_layout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Login opens only while uid is 0 or less. showUserInfo also disables this
                        // layout once an account is shown.
                        if (UserManager.getInstance().getUserLoginModel().data.getUid() <= 0)
                            LoginActivity.startActivity(mContext);
                    }
                });
        RxView.clicks(tv_change_user)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The reverse of the avatar rule: login opens from here only when a uid
                        // above 0 is present.
                        if (UserManager.getInstance().getUserLoginModel().data.getUid() > 0)
                            LoginActivity.startActivity(mContext);
                    }
                });
        RxView.clicks(mAccount).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("wode", "wodezhanghu"));

                ActionUtil.runAction(mContext, new com.toptechs.libaction.action.Action() {
                    @Override
                    public void call() {
                        startActivity(new Intent(mContext, MyAccountActivity.class));
                    }
                });
            }
        });
        RxView.clicks(mCharge).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Unlike the account button, the click here is tracked only when the inner
                // callback runs, not on every tap.
                ActionUtil.runAction(mContext, new com.toptechs.libaction.action.Action() {
                    @Override
                    public void call() {
                        StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("wode", "chongzhi"));
                        IntentUtils.startChargeActivity(mContext);
                    }
                });
            }
        });

        RxView.clicks(mMonthVipRights).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                MyPaymentActivity.startMyPaymentActivity(mContext);
            }
        });


        RxView.clicks(mRechargeVip).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                MyPaymentActivity.startMyPaymentActivity(mContext);
            }
        });


        RxView.clicks(profile_myMsg).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("wode", "wodezhanghu"));

                ActionUtil.runAction(mContext, new com.toptechs.libaction.action.Action() {
                    @Override
                    public void call() {
                        MyMessageActivity.startActivity(mContext);
                    }
                });
            }
        });

        RxView.clicks(profile_history).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("wode", "lishi"));
                ExploreHistoryActivity.startActivity(mContext);
            }
        });
        RxView.clicks(profile_setting).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("wode", "shezhi"));
                SettingActivity.startActivity(mContext);
            }
        });

        RxView.clicks(profile_task).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                TaskActivity.start(mContext);
            }
        });

        RxView.clicks(rl_profile_prefer).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ActionUtil.runAction(mContext, new com.toptechs.libaction.action.Action() {
                    @Override
                    public void call() {
                        ChooseGenderActivity.startActivity(mContext);
                    }
                });
            }
        });

        RxView.clicks(profile_myChange).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ActionUtil.runAction(mContext, new com.toptechs.libaction.action.Action() {
                    @Override
                    public void call() {
                        String url = "http://h5.novel.example/coupon/83/receive/";
                        WebViewActivity.startActivity(mContext, url);
                    }
                });
            }
        });

        ToolbarUtil.disableToolbarLongClick(toolbar);
    }

    /**
     * Hides the task, coupon and message rows plus both dividers when either condition holds. That
     * is a paid channel with no login, or ChannelUtils.isLoggedIn(). Otherwise they are shown.
     * This runs again after each account redraw so visibility follows login changes.
     */
    private void configCPSViews() {
        if ((ChannelUtils.isPaidChannel() && !UserManager.getInstance().isLogined())
                || (ChannelUtils.isLoggedIn())) {
            profile_task.setVisibility(View.GONE);
            profile_myChange.setVisibility(View.GONE);
            profile_myMsg.setVisibility(View.GONE);
            divide_line_5.setVisibility(View.GONE);
            divide_line_10.setVisibility(View.GONE);
        }else {
            profile_task.setVisibility(View.VISIBLE);
            profile_myChange.setVisibility(View.VISIBLE);
            profile_myMsg.setVisibility(View.VISIBLE);
            divide_line_5.setVisibility(View.VISIBLE);
            divide_line_10.setVisibility(View.VISIBLE);
        }

    }

    /**
     * AppConfig.loadCount is shared and accumulates. Each event adds unreadMsgNum, so a duplicate
     * event counts twice. A null event only re-reads the count. The dot shows for any total above
     * 0, and a negative unreadMsgNum can lower it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUnreadMsgStatus(UpdateMyMessageEvent event){
        if(event != null){
            AppConfig.loadCount += event.unreadMsgNum ;
        }
        if(AppConfig.loadCount > 0){
            unread_msg_iv.setVisibility(View.VISIBLE);
        }else{
            unread_msg_iv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null redraws the dot without changing the count.
        updateUnreadMsgStatus(null);
        setHobbyState(PreferenceUtils.getInstance().getInt(AppConfig.hobbyState));
        // Oppo goes through StatusBarUtils. On other devices both flags are written directly,
        // which replaces any system UI flags set earlier.
        if (RomUtil.isOppo()) {
            StatusBarUtils.setStatusBarLightMode(getActivity(), true);
        } else {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Redraws from the result cached in MainActivity.sAcountInfoResult. When nothing is cached, it
     * resets to the logged-out look: default circular avatar, prompt texts, an enabled avatar
     * layout that leads to login, and a hidden badge and switch-user button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(RefreshUserIconEvent event) {
        AcountInfoResult result = MainActivity.sAcountInfoResult;
        if (result != null) {
            showUserInfo(result);
        }else {
            Glide.with(mContext)
                    .load(R.drawable.profile_default_avatar)
                    .transform(new GlideCircleTransform(mContext))
                    .into(iv_user_avatar);
            tv_login_btn.setText(R.string.user_center_info1);
            tv_user_info.setText(R.string.user_center_info2);
            profile_account_avatar_layout.setEnabled(true);
            iv_user_status.setVisibility(View.GONE);
            configCPSViews();
            tv_change_user.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mPresenter is null if injection never ran. detachView is then skipped.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        // Without this the default EventBus would keep a reference to this fragment after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showUserInfo(AcountInfoResult result) {
        if (result != null) {
            MainActivity.sAcountInfoResult = result;
            Glide.with(mContext).load(result.data.avatar)
                    .transform(new GlideCircleTransform(mContext))
                    .into(iv_user_avatar);
            tv_login_btn.setText(result.data.nick_name);
            tv_user_info.setText(R.string.user_center_info3);
            tv_change_user.setVisibility(View.VISIBLE);
            profile_account_avatar_layout.setEnabled(false);
            // Only status 2 shows the badge. Other values leave its visibility as it was, so this
            // method never hides it.
            switch (result.data.month_read.status) {
                case 2:
                    iv_user_status.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            // The first label is used only when both old_member and expire are 0. Any other
            // combination gets the second.
            if (result.data.month_read.old_member ==0 && result.data.month_read.expire ==0) {
                mRechargeVip.setText("马上续费");
            }else {
                mRechargeVip.setText("开通包月");
            }
        }
        configCPSViews();
    }

    @Override
    public void showError(Exception e) {
    }

    @Override
    public void complete() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHobbyState(UpdateHobbyStateEvent event) {
        setHobbyState(event.mDataBean.is_hoby);
    }

    /**
     * 0 selects the unset text. Every other value, including negatives, selects the set text.
     */
    public void setHobbyState(int hobbyState) {
        if (hobbyState == 0) {
            tv_profile_account_prefer.setText("未设置");
        } else {
            tv_profile_account_prefer.setText("已设置");
        }
    }

}
