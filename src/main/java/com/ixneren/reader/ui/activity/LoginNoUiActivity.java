/*
 * Logs in automatically on a screen with no content, acting as a LoginContract.View for
 * LoginPresenter. configViews attaches the presenter and tries saved credentials from
 * PreferenceUtils in order: the named account, then the anonymous account, then login(null, null).
 * On success it saves the login, posts RefreshUserInfoEvent and LoginEndEvent, runs the pending
 * SingleCall action and finishes. On error, failure or Back it closes with no animation, and
 * onDestroy detaches the presenter.
 */
package com.ixneren.reader.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.exception.ApiException;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.support.LoginEndEvent;
import com.ixneren.reader.support.RefreshUserInfoEvent;
import com.ixneren.reader.ui.contract.LoginContract;
import com.ixneren.reader.ui.presenter.LoginPresenter;
import com.ixneren.reader.utils.ActivityStack;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.StatusBarUtils;
import com.ixneren.reader.utils.UserManager;

import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * 自动登录 ，无Ui
 */

public class LoginNoUiActivity extends BaseActivity implements LoginContract.View {
    /**
     * Intent extra key; when true, the transition animation is turned off when the screen finishes
     * after a successful login.
     */
    public static final String HAS_NEXT_ACTION = "HAS_NEXT_ACTION";
    @Inject
    LoginPresenter mPresenter;
    private boolean mHasNextAction;

    /**
     * The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
     * from it. From an activity, the transition is turned off by passing zero animation resources.
     */
    public static void startActivity(Context context, boolean hasNextAction) {
        Intent intent = new Intent(context, LoginNoUiActivity.class);
        intent.putExtra(HAS_NEXT_ACTION, hasNextAction);
        if (context instanceof ReaderApplication){
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }else{
            context.startActivity(intent);
            if (context instanceof Activity){
                ((Activity)context).overridePendingTransition(0 , 0);
            }

        }
    }

    @Override
    public int getLayoutId() {
        // Full screen is set and then its flag is cleared in the attributes. The end state is a
        // transparent status bar with dark icons and a layout drawn under it.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        isNeedSetStatusBar = false;
        return R.layout.activity_no_ui;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Sets mPresenter, which configViews uses right away.
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initDatas() {
        mHasNextAction = getIntent().getBooleanExtra(HAS_NEXT_ACTION, false);
    }

    @Override
    public void configViews() {
        mPresenter.attachView(this);

        PreferenceUtils tempInstance = PreferenceUtils.getInstance();
        String userName = tempInstance.getString("USER_NAME");
        String userPsw = tempInstance.getString("USER_PSW");
        String anonymousUserName = tempInstance.getString("ANONYMOUS_USER_NAME");
        String anonymousUserPsw = tempInstance.getString("ANONYMOUS_USER_PSW");
        // A pair is used only when both its name and its password are non-empty; for example, a
        // saved name with an empty password falls through to the anonymous pair.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPsw)){
            mPresenter.login(userName,userPsw);
        }else if(!TextUtils.isEmpty(anonymousUserName) && !TextUtils.isEmpty(anonymousUserPsw)){
            mPresenter.login(anonymousUserName,anonymousUserPsw);
        }else{
            // With no saved pair, LoginPresenter receives nulls; what it does with them is up to
            // the presenter.
            mPresenter.login(null,null);
        }
    }

    /**
     * Errors close the screen silently, while loginFail shows a message first.
     */
    @Override
    public void showError(Exception e) {
        close();
    }

    @Override
    public void complete() {

    }

    @Override
    public void loginSuccess(UserLoginModel userLoginModel) {
        // Login data is saved before the events are posted and before the pending SingleCall
        // action runs.
        UserManager.getInstance().saveLoginInfo(userLoginModel,this);
        EventBus.getDefault().post(new RefreshUserInfoEvent());
        // 登录成功发送 LoginEndEvent
        EventBus.getDefault().post(new LoginEndEvent());
        com.toptechs.libaction.action.SingleCall.getInstance().doCall();
        if (mHasNextAction){
            overridePendingTransition(0,0);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void snsLoginSuccess(UserLoginModel userLoginModel) {

    }

    @Override
    public void snsLoginCompleted() {

    }

    @Override
    public void snsLoginFail() {

    }

    @Override
    public void loginFail(ApiException e) {
        // The message goes to the activity just below this one in ActivityStack, because this
        // screen closes right after.
        MessageUtil.showMessageInActivity(ActivityStack.getInstance().getSecondTopActivity().getClass().getName(),"网络不给力，请稍后再试");
        close();
    }

    /**
     * Shared exit for showError, loginFail and Back: it finishes with no transition animation.
     */
    private void close(){
        finish();
        overridePendingTransition(0 , 0);

    }

    @Override
    public void getQQUnionidSuccess(String openId, String accessToken, String expireIn, String name, Map<String, String> otherInfo) {

    }

    @Override
    public void getQQUnionidFail() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in configViews.
        mPresenter.detachView();
    }
}
