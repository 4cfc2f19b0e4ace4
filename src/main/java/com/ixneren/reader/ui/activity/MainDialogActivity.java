/*
 * Decides whether to show a home-tab popup and displays it. startActivity calls showLocalDialog
 * first. That method returns true when a new-user gift popup is due, or when it has started
 * loading a server alert from MainActivity.sCommonConfigData that matches the tab. Otherwise an
 * ADHomeTabDialogMessage is posted, unless today's ad flag is saved. The activity shows the loaded
 * alert image, opens the target for the alert's urlType on tap, and sends one AppDialogEvent
 * statistic per instance. Per-day flags in PreferenceUtils stop an alert from reappearing.
 */
package com.ixneren.reader.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.model.AlertData;
import com.ixneren.reader.model.CommonConfigData;
import com.ixneren.reader.model.statistics.AppDialogEvent;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.utils.ChannelUtils;
import com.ixneren.reader.utils.DateUtils2;
import com.ixneren.reader.utils.ImageLoadUtils;
import com.ixneren.reader.utils.IntentUtils;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.StatisticsManager;
import com.ixneren.reader.utils.UserManager;
import com.ixneren.reader.utils.face.TimeUtils;
import com.belsara.gluepudding.ad.ADHomeTabDialogMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页弹框
 */
public class MainDialogActivity extends Activity {
    /**
     * Lets sendStatistics track once per instance, although a tap, Back and onDestroy all call it.
     */
    private boolean isSendStatistics;
    private AlertData alertData;
    @Bind(R.id.main_dialog_image_iv)
    ImageView mainDialogImageIv;
    @Bind(R.id.main_dialog_close_iv)
    ImageView mainDialogCloseIv;

    /**
     * Created in initData only when an AlertData extra exists. dialogButtonName is overwritten by
     * each action, so the tracked name is the one from the last action.
     */
    private AppDialogEvent appDialogEvent;

    /**
     * position is the tab index, matched against each alert's position text. The ad check key is
     * "ad_" followed by DateUtils2.getToday().
     */
    public static void startActivity(Context context, int position) {

        if (!showLocalDialog(context, position)) {
            boolean isShowed = PreferenceUtils.getInstance().getBoolean("ad_" + DateUtils2.getToday());
            if (!isShowed) {
                EventBus.getDefault().post(new ADHomeTabDialogMessage());
            }
        }



    }

    //本地配置
    private static boolean showLocalDialog(Context context, int position) {
        // Each early return below means no local popup: MainActivity.showNewUserDialog is set, the
        // "user_guide" flag is unset, the channel is paid and no user is logged in, or
        // ChannelUtils.isLoggedIn() is true.
        if (MainActivity.showNewUserDialog) {
            return false;
        }

        boolean isGuideMap = PreferenceUtils.getInstance().getBoolean("user_guide");
        if (!isGuideMap) {
            return false;
        }

        if (ChannelUtils.isPaidChannel() && !UserManager.getInstance().isLogined()) {
            return false;
        }

        if (ChannelUtils.isLoggedIn()) {
            return false;
        }

        boolean isLogin = UserManager.getInstance().isLogined();

        if (MainActivity.sCommonConfigData != null &&
                MainActivity.sCommonConfigData.data != null &&
                MainActivity.sCommonConfigData.data.newuser_present != null) {

            // Logged out: a gift popup is due when no login-gift time is saved and the logged-out
            // popup was not shown today. For example, noLoginTime from yesterday with loginTime 0
            // returns true. Logged in: it is due when is_first.status is 1 and no login-gift time
            // is saved.
            if (!isLogin) {
                long noLoginTime = PreferenceUtils.getInstance().getLong("ShowGiftDialogNoLogin", 0);
                long loginTime = PreferenceUtils.getInstance().getLong("ShowGiftDialogLogin", 0);
                boolean isShowNoLoginToday = DateUtils.isToday(noLoginTime);
                if ((noLoginTime == 0 || !isShowNoLoginToday) && loginTime == 0) { // 无登陆状态下今天没有展示过送红包的弹框，并且 没有展示过领取红包
                    return true;
                }
            } else {
                long loginTime = PreferenceUtils.getInstance().getLong("ShowGiftDialogLogin", 0);
                boolean requestNewUserDataSuccess = UserManager.getInstance().getUserLoginModel().data != null
                        && UserManager.getInstance().getUserLoginModel().data.is_first != null
                        && UserManager.getInstance().getUserLoginModel().data.is_first.status == 1;
                if (requestNewUserDataSuccess && loginTime == 0) {
                    return true;
                }
            }
        }

        //展示指定Alert

        long currentTime = System.currentTimeMillis();
        // Alert matching needs the config data and its alert list; without them there is no popup.
        if (MainActivity.sCommonConfigData == null || MainActivity.sCommonConfigData.data == null || MainActivity.sCommonConfigData.data.alert == null) {
            return false;
        }
        for (CommonConfigData.DataBean.Alert bean : MainActivity.sCommonConfigData.data.alert) {
            long st = TimeUtils.parseToMillis(bean.startTime);
            long et = TimeUtils.parseToMillis(bean.endTime);
            String position1 = bean.position;
            // An alert is live when now is after its start and before its end; an end of 0 or less
            // means it never ends. Its position text must be non-empty.
            if (currentTime > st && (currentTime < et || et <= 0) && !TextUtils.isEmpty(position1)) {
                // The test is substring containment on text, so tab 1 matches a position of "1,3"
                // and any other text containing the digit 1.
                if (position1.contains(position + "")) {
                    // Skips alerts clicked today (title plus date, set in onViewClicked) and
                    // alerts already shown today on this tab (title plus date plus position, set
                    // after the image loads).
                    if (!PreferenceUtils.getInstance().getBoolean(bean.title + DateUtils2.getToday())) {
                        if (!PreferenceUtils.getInstance().getBoolean(bean.title + DateUtils2.getToday() + position)) {
                            //tags判断
                            if (!TextUtils.isEmpty(bean.tags)) {
                                if (TextUtils.isEmpty(MainActivity.USER_GROUP)) {
                                    continue;
                                } else {
                                    String[] tags = MainActivity.USER_GROUP.split("#");
                                    boolean have = false;
                                    for (String s : tags) {
                                        if (bean.tags.contains(s)) {
                                            have = true;
                                        }
                                    }
                                    if (!have)
                                        continue;
                                }
                            }

                            // The show event is tracked as soon as an alert matches, before its
                            // image has loaded.
                            AppDialogEvent e = new AppDialogEvent();
                            e.Channel = "Android";
                            e.dialogId = bean.id;

                            e.fromDialog = "AppTabDialog_" + position;
                            e.dialogButtonName = "AppTabDialog_" + position + "_show";
                            e.title = bean.title;
                            StatisticsManager.getInstance().trackEvent("APP_TAB_DIALOG_SHOW", e);

                            // The dialog starts only when the cover has loaded. onNext's value
                            // replaces cover in the extra, and only then is the per-tab shown flag
                            // saved. The method returns true at once, so the first matching alert
                            // wins and later ones are not tried.
                            ImageLoadUtils.loadImage(context, bean.cover, new SampleProgressObserver<String>() {
                                @Override
                                public void onNext(String value) {

                                    Intent intent = new Intent(context, MainDialogActivity.class);
                                    AlertData data1 = new AlertData(bean.id, bean.title, bean.position, bean.urlType, bean.book_id,
                                            bean.url, bean.book_list, bean.coupon, bean.startTime, bean.endTime, bean.cover, bean.tags, position + "");
                                    data1.cover = value;
                                    intent.putExtra("alertData", data1);
                                    context.startActivity(intent);
                                    PreferenceUtils.getInstance().putBoolean(bean.title + DateUtils2.getToday() + position, true);

                                }
                            });
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The animation and title feature are set before super.onCreate and setContentView;
        // requestWindowFeature must come before any content is set.
        overridePendingTransition(0, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_dialog);
        isSendStatistics = false;
        initView();
        initData();
    }

    private void initView() {
        ButterKnife.bind(this);
    }

    /**
     * With no alertData extra, nothing is shown and appDialogEvent stays null. Channel starts as
     * "Android" and is replaced by the CHANNEL_NAME manifest meta-data when the package lookup
     * succeeds.
     */
    private void initData() {
        alertData = getIntent().getParcelableExtra("alertData");
        if (alertData != null) {
            // The bitmap is looked up by the cover value that startActivity replaced with the
            // image load's result.
            mainDialogImageIv.setImageBitmap(ImageLoadUtils.getBitmap(alertData.cover));
            appDialogEvent = new AppDialogEvent();
            appDialogEvent.Channel = "Android";
            appDialogEvent.dialogId = alertData.id;
            appDialogEvent.title = alertData.title;
            appDialogEvent.fromDialog = "AppTabDialog_" + alertData.clickTab;
            appDialogEvent.dialogButtonName = "AppTabDialog_" + alertData.clickTab + "_close";
            try {
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                String channelName = appInfo.metaData.getString("CHANNEL_NAME");
                appDialogEvent.Channel = channelName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.main_dialog_image_iv, R.id.main_dialog_close_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_dialog_image_iv:
                // Tapping the image saves the per-day clicked flag that showLocalDialog checks, so
                // this alert is offered on no tab again that day. The event is sent after
                // jumpToTarget has started the target.
                appDialogEvent.dialogButtonName = "AppTabDialog_" + alertData.clickTab + "_click";
                PreferenceUtils.getInstance().putBoolean(alertData.title + DateUtils2.getToday(), true);
                jumpToTarget();
                sendStatistics();
                break;
            case R.id.main_dialog_close_iv:
                appDialogEvent.dialogButtonName = "AppTabDialog_" + alertData.clickTab + "_close";
                sendStatistics();
                finish();
                break;
        }
    }

    private void jumpToTarget() {
        if (alertData != null) {
            // urlType codes: 1 book detail, 2 web page at url, 3 recharge, 4 app settings, 5
            // notice list, 6 book list shown as a web page, 7 payments, 8 topics. Any other value
            // opens nothing, but the dialog still finishes.
            switch (alertData.urlType) {
                case "1"://书籍
                    BookDetailActivity.startActivity(this, alertData.book_id + "", "", 0);
                    break;
                case "2"://URL
                    WebViewActivity.startActivity(this, alertData.url);
                    break;
                case "3"://充值页
                    RechargeActivity.startActivity(this);
                    break;
                case "4"://设置page
                    startActivity(IntentUtils.getAppSettingsIntent(this));
                    break;
                case "5"://公告列表
                    NoticeCenterActivity.startActivity(this);
                    break;
                case "6"://书单
                    WebViewActivity.startActivity(this, alertData.book_list);
                    break;
                case "7":
                    MyPaymentActivity.startMyPaymentActivity(this);
                    break;
                case "8":
                    TopicActivity.startActivity(this);
                    break;
            }
            finish();
        }
    }

    /**
     * Every finish, including those from jumpToTarget and the close button, removes the exit
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Back sends the event with the close button name set in initData, unless a tap has already
     * replaced it.
     */
    @Override
    public void onBackPressed() {
        sendStatistics();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Sending here too means the event goes out even when the dialog ends without Back or a
        // tap; isSendStatistics stops a second send.
        sendStatistics();
        super.onDestroy();
    }

    private void sendStatistics() {
        if (!isSendStatistics) {
            isSendStatistics = true;
            StatisticsManager.getInstance().trackEvent("AppTabDialog", appDialogEvent);
        }
    }
}
