/*
 * Runs an invisible screen that waits for login to finish: configViews starts an RxJava interval
 * that ticks every 500 ms, ten times in all. On a tick where the saved login preference is set and
 * MainActivity holds account info, it runs the pending SingleCall action and closes. If all ten
 * ticks pass without that, onCompleted closes the screen anyway. close, back press and onDestroy
 * all unsubscribe so polling stops with the screen, and close also suppresses the exit animation.
 */
package com.ixneren.reader.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.RxTransformers;
import com.ixneren.reader.utils.StatusBarUtils;
import com.toptechs.libaction.action.SingleCall;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

public class DirectoryGetProgressNoUiActivity extends BaseActivity {

    private boolean isLogin;


    public static final String HAS_NEXT_ACTION = "HAS_NEXT_ACTION";
    private boolean mHasNextAction;
    private Subscription mSubscription;

    /**
     * Starting from the application context needs FLAG_ACTIVITY_NEW_TASK because there is no
     * calling task; from an Activity, overridePendingTransition(0, 0) removes the open animation.
     */
    public static void startActivity(Context context, boolean hasNextAction) {
        Intent intent = new Intent(context, DirectoryGetProgressNoUiActivity.class);
        intent.putExtra(HAS_NEXT_ACTION, hasNextAction);

        if (context instanceof ReaderApplication) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }

    }

    @Override
    public int getLayoutId() {

        getWindow().setFlags(   WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        StatusBarUtils.setStatusBarColor(this, 0);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears the fullscreen flag set above so the status bar stays visible, while
        // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN lets content lay out beneath it and
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives it dark icons.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        isNeedSetStatusBar = false;
        return R.layout.activity_no_ui;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initDatas() {
        // Defaults to false when the caller passed no extra.
        mHasNextAction = getIntent().getBooleanExtra(HAS_NEXT_ACTION, false);
    }

    @Override
    public void configViews() {
        // Reset before polling starts; onCompleted reads it to decide whether the timeout should
        // close the screen.
        isLogin = false;

        //每500毫秒检查一次登录状态，共10次，未登录则关闭界面
        mSubscription = Observable.interval(500, TimeUnit.MILLISECONDS).take(10).map(new Func1<Long, Long>() {
            @Override
            public Long call(Long aLong) {
                // take(10) emits ticks 0 to 9, so this maps them to a countdown from 10 down to 1;
                // onNext does not use the value.
                return 10 - aLong;
            }
        })
                .compose(RxTransformers.<Long>applySchedulers())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        // Reached after the tenth tick, about 5 seconds (10 × 500 ms), when no
                        // tick found the user logged in.
                        if (!isLogin) {
                            close();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // If the flag is set but account info is still null, nothing happens and
                        // the next tick checks again.
                        if (PreferenceUtils.getInstance().getBoolean("READ_UI_USER_IS_LOGIN")) {
                            // Both the saved login flag and loaded account info are needed before
                            // SingleCall.getInstance().doCall() runs.
                            if (MainActivity.sAcountInfoResult != null) {
                                SingleCall.getInstance().doCall();
                                // Set before close() so that onCompleted, if it is still
                                // delivered, does not close a second time.
                                isLogin = true;
                                close();
                            }

                        }

                    }
                });
    }

    private void close() {
        // Unsubscribing first means no later tick or completion runs after finish(); onDestroy
        // repeats this for exits that do not go through close().
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour so leaving also stops polling and skips the exit
        // animation.
        close();
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }


}
