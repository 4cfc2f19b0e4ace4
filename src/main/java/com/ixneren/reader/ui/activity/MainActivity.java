/*
 * Hosts the four home tabs and, on creation, starts a batch of presenter requests whose results
 * come back through the MainActivityContract.View callbacks further down. Results are kept in
 * public static fields and in PreferenceUtils, so other screens and the next launch can read them.
 * EventBus subscriptions let other screens switch tabs, refresh account data, prompt installs or
 * show dialogs here. Tab fragments live under the tags "tab0" to "tab3" and are toggled with show
 * and hide, so each keeps its state while hidden. The presenter and EventBus are attached in
 * onCreate and released in onDestroy, so callbacks and events only arrive between those two calls.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belsara.gluepudding.ad.ADHomeTabDialogMessage;
import com.belsara.gluepudding.ad.ADProxy;
import com.belsara.gluepudding.ad.ADProxyFactory;
import com.belsara.gluepudding.ad.interfaces.ADData;
import com.belsara.gluepudding.ad.interfaces.ADListenerAdapter;
import com.google.gson.Gson;
import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.rxlife.RxAppCompatActivity;
import com.ixneren.reader.common.CommonAdConfigData;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.BookShelfZhidingResult;
import com.ixneren.reader.model.BookshelfMenuData;
import com.ixneren.reader.model.CommonConfigData;
import com.ixneren.reader.model.SignBookShelfDataBean;
import com.ixneren.reader.model.SpecifyBooksResult;
import com.ixneren.reader.model.UpdateInfoResult;
import com.ixneren.reader.model.UserHobbyRequest;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.model.WebShareMode;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.service.UpdateService;
import com.ixneren.reader.support.AppDownloadFinishedEvent;
import com.ixneren.reader.support.ChangeTabEvent;
import com.ixneren.reader.support.RefreshBookshelfEvent;
import com.ixneren.reader.support.RefreshUserIconEvent;
import com.ixneren.reader.support.RefreshUserInfoEvent;
import com.ixneren.reader.support.SendVipEvent;
import com.ixneren.reader.support.UpdateHobbyStateEvent;
import com.ixneren.reader.common.typ.TypeParse;
import com.ixneren.reader.model.PushBean;
import com.ixneren.reader.ui.contract.MainActivityContract;
import com.ixneren.reader.ui.dialog.FirstSendFreeDialog;
import com.ixneren.reader.ui.dialog.NewUserGiftDialog;
import com.ixneren.reader.ui.dialog.SendFreeSuccDialog;
import com.ixneren.reader.ui.fragment.BookShopFragment;
import com.ixneren.reader.ui.fragment.BookshelfFragmentNew;
import com.ixneren.reader.ui.fragment.DiscoverFragment;
import com.ixneren.reader.ui.fragment.UserCenterFragment;
import com.ixneren.reader.ui.presenter.MainActivityPresenter;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.ChannelUtils2;
import com.ixneren.reader.utils.DialogUtils;
import com.ixneren.reader.utils.DateUtils2;
import com.ixneren.reader.utils.FileUtils2;
import com.ixneren.reader.utils.ImageLoadUtils;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.ReaderUtils;
import com.ixneren.reader.utils.RxTransformers;
import com.ixneren.reader.utils.UserManager;
import com.lordalio.config.ADConfig;
import com.lordalio.config.ADSwitcher;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import test.greenDAO.bean.BookShelf;
import test.greenDAO.dao.BookShelfDao;

/**
 * 首页：书架、书城、发现、我的四个tab，启动时请求更新、配置、账户等信息
 */
public class MainActivity extends RxAppCompatActivity implements MainActivityContract.View {

    /**
     * Process-wide caches that outlive this activity and stay null until filled: the config from
     * onCreate's saved copy or doCommonConfig, the account from showUserInfo, the menu data from
     * the request in initDatas. Readers must handle null.
     */
    public static CommonConfigData sCommonConfigData;
    public static AcountInfoResult sAcountInfoResult;
    public static BookshelfMenuData sBookshelfMenuData;
    /**
     * 用户分组标签，以#分隔
     */
    public static String USER_GROUP;
    /**
     * 最近一条推送的消息id和设备注册id
     */
    public static String taskId;
    public static String cid;
    /**
     * 新用户礼包弹框显示时不再弹首页配置的弹框
     */
    public static boolean showNewUserDialog;

    /**
     * Tab indices double as positions in TAB_IDS and as the suffix of the fragment tags, so their
     * order must match TAB_IDS and createTab.
     */
    public static final int TAB_BOOKSHELF = 0;
    public static final int TAB_STORE = 1;
    public static final int TAB_DISCOVER = 2;
    public static final int TAB_USER = 3;
    private static final int[] TAB_IDS = {R.id.rb_bookshelf, R.id.rb_store, R.id.rb_discover, R.id.rb_user};
    private static final String EXTRA_SPLASH_AD = "splashAD";
    /**
     * Saved by showUserInfo's sibling showUpdateInfo so onAppDownloadFinished can pass it to the
     * install prompt; null until the update request returns.
     */
    private UpdateInfoResult mUpdateInfo;
    /**
     * Preference flag; once true, initDatas stops requesting the specified books.
     */
    private static final String SPECIFY_BOOKS_ADDED = "SPECIFY_BOOKS_ADDED";
    /**
     * The current version code is appended, so the register-for-free prompt can show once per app
     * version.
     */
    private static final String FIRST_SEND_FREE = "FIRST_SEND_FREE_";

    @Inject
    public MainActivityPresenter mPresenter;
    @Inject
    public BookApi mBookApi;

    @Bind(R.id.rg_main_tab)
    RadioGroup mTabGroup;

    /**
     * Starts at -1 so the first check of the bookshelf button is not taken as a repeat and
     * actually adds the fragment.
     */
    private int mCurrentTab = -1;
    /**
     * Null until setExitDiaogText runs; onBackPressed then falls back to its default text.
     */
    private String mExitText;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    public static void startActivity(Context context, CommonConfigData.DataBean.SplashBean splashAD) {
        context.startActivity(new Intent(context, MainActivity.class).putExtra(EXTRA_SPLASH_AD, splashAD));
    }

    /**
     * Case-insensitive substring match, so a channel such as "HuaWei_store" returns true.
     */
    public static boolean isHuaWeiChannel(Context context) {
        return ChannelUtils2.getChannel(context).toLowerCase().contains("huawei");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Injection must come before attachView, since mPresenter is null until then.
        ReaderApplication.getInstance().getAppComponent().inject(this);
        mPresenter.attachView(this);
        EventBus.getDefault().register(this);
        // The listener is set before the initial check below, so that check runs showTab(0);
        // checked ids not in TAB_IDS match no index and are ignored.
        mTabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (TAB_IDS[i] == checkedId) {
                    showTab(i);
                }
            }
        });
        // 首页弹框先按上次保存的配置，请求到的配置回来后再更新
        String savedConfig = PreferenceUtils.getInstance().getString(AppConfig.commonConfig);
        // Only fills an empty cache, so a value already set earlier in the same process is kept.
        if (sCommonConfigData == null && !TextUtils.isEmpty(savedConfig)) {
            sCommonConfigData = new Gson().fromJson(savedConfig, CommonConfigData.class);
        }
        // Goes through the listener above, which calls showTab(TAB_BOOKSHELF).
        mTabGroup.check(TAB_IDS[TAB_BOOKSHELF]);
        // 用户看过一次首页后才弹首页弹框
        PreferenceUtils.getInstance().putBoolean("user_guide", true);
        initDatas();
        // Present only when started through the overload that takes a splash ad.
        CommonConfigData.DataBean.SplashBean splashAD = (CommonConfigData.DataBean.SplashBean) getIntent().getSerializableExtra(EXTRA_SPLASH_AD);
        if (splashAD != null) {
            openSplashAD(splashAD);
        }
        // Covers a push that launched this activity; onNewIntent covers pushes delivered to a
        // running instance.
        openPush(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openPush(intent);
    }

    /**
     * 点开的推送（JiGuangPushReceiver放在"push"里）打开它的目标
     */
    private void openPush(Intent intent) {
        PushBean push = (PushBean) intent.getSerializableExtra("push");
        if (push != null) {
            TypeParse.parseTarget(this, push.content);
        }
    }

    /**
     * 闪屏页点了本地开屏广告：1打开书籍详情，2打开网页（share为"1"时可分享）
     */
    private void openSplashAD(CommonConfigData.DataBean.SplashBean splashAD) {
        // Any urlType other than 1 or 2 opens nothing.
        if (splashAD.urlType == 1) {
            BookDetailActivity.startActivity(this, splashAD.book_id, splashAD.title, 0);
        } else if (splashAD.urlType == 2) {
            WebShareMode shareMode = new WebShareMode();
            shareMode.share = splashAD.share;
            shareMode.shareUrl = splashAD.shareUrl;
            shareMode.sharetitle = splashAD.sharetitle;
            shareMode.sharecontent = splashAD.sharecontent;
            shareMode.shareicon = splashAD.shareicon;
            WebViewActivity.startShareActivity(this, splashAD.url, shareMode);
        }
    }

    /**
     * Each request runs on its own, and its result arrives through the matching View callback
     * below; nothing here waits for any of them.
     */
    private void initDatas() {
        mPresenter.getUpdateInfo();
        mPresenter.getCommonConfig();
        mPresenter.getUserInfo(1);
        mPresenter.sendLog();
        mPresenter.sendErrorLog();
        mPresenter.getUnreadMsg();
        mPresenter.getUserHobbyRequest(ChannelUtils2.getChannelId(this));
        // showSpecifyBooks sets this flag, so the request repeats on each launch until one
        // response with data has been stored.
        if (!PreferenceUtils.getInstance().getBoolean(SPECIFY_BOOKS_ADDED)) {
            mPresenter.getSpecifyBooks();
        }
        mPresenter.getUserGroup();
        // 第三方账号登录过的用户用保存的账号重新登录
        String snsUserName = PreferenceUtils.getInstance().getString("SNS_USER_NAME");
        String snsType = PreferenceUtils.getInstance().getString("SNS_TYPE");
        if (!TextUtils.isEmpty(snsUserName) && !TextUtils.isEmpty(snsType)) {
            mPresenter.autoLogin(snsUserName, snsType);
        }
        // The result only fills sBookshelfMenuData; no view is updated here.
        mBookApi.getBookshelfMenuData()
                .compose(RxTransformers.<BookshelfMenuData>bindView(this))
                .compose(RxTransformers.<BookshelfMenuData>applySchedulers())
                .subscribe(new SampleProgressObserver<BookshelfMenuData>() {
                    @Override
                    public void onNext(BookshelfMenuData data) {
                        sBookshelfMenuData = data;
                    }
                });
    }

    /**
     * 已加过的tab只显示，其余隐藏
     */
    private void showTab(int index) {
        // Reselecting the current tab does nothing, so MainDialogActivity is not opened again.
        if (index == mCurrentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Fragments are looked up by tag instead of held in fields, so fragments the
            // FragmentManager restores after recreation are reused rather than added twice.
            Fragment fragment = fm.findFragmentByTag("tab" + i);
            if (i == index) {
                if (fragment == null) {
                    ft.add(R.id.main_content, createTab(i), "tab" + i);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
        }
        // Does not throw if state was already saved, at the cost that this change may be lost on
        // restore.
        ft.commitAllowingStateLoss();
        mCurrentTab = index;
        // Runs on every real tab change, with the new tab index.
        MainDialogActivity.startActivity(this, index);
    }

    /**
     * Index 3 and any other value fall through to the user center.
     */
    private Fragment createTab(int index) {
        switch (index) {
            case TAB_BOOKSHELF:
                return new BookshelfFragmentNew();
            case TAB_STORE:
                return new BookShopFragment();
            case TAB_DISCOVER:
                return new DiscoverFragment();
            default:
                return UserCenterFragment.newInstance();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTab(ChangeTabEvent event) {
        // Always switches to the store tab whatever the event holds; check fires the listener,
        // which calls showTab.
        mTabGroup.check(TAB_IDS[TAB_STORE]);
    }

    /**
     * 当前tab没有运营弹框时弹首页弹窗广告，每天一次
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showTabDialogAD(ADHomeTabDialogMessage message) {
        if (!ADConfig.getShowAD(this)) {
            return;
        }
        String channel = ADSwitcher.getChannel("location_hometab_dialog");
        // ADSwitcher picks the channel first, and the key and app id are then read for that
        // channel.
        ADProxy adProxy = ADProxyFactory.create("location_hometab_dialog", channel,
                ADSwitcher.getkey("location_hometab_dialog", channel), ADSwitcher.getAppID(channel));
        // A null proxy skips the ad without any message.
        if (adProxy != null) {
            adProxy.setListener(new ADListenerAdapter() {
                @Override
                public void onADLoaded(ADData data) {
                    // The date flag is written only when an ad loads, not when loading fails.
                    PreferenceUtils.getInstance().putBoolean("ad_" + DateUtils2.getToday(), true);
                }
            });
            adProxy.loadAD(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; finish runs only from the dialog's exit button.
        DialogUtils.showAlertDialog(this, "退出", TextUtils.isEmpty(mExitText) ? "确定要退出吗？" : mExitText,
                "取消", (dialog, which) -> dialog.dismiss(), "退出", (dialog, which) -> finish());
    }

    @Override
    protected void onDestroy() {
        // Detach and unregister before super.onDestroy so no result or event reaches a destroyed
        // view.
        mPresenter.detachView();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void showUpdateInfo(UpdateInfoResult result) {
        // 阅读页从这里读取字体下载地址
        PreferenceUtils.getInstance().putString("UPDATEINFO", new Gson().toJson(result));
        mUpdateInfo = result;
        // An update starts only when both fields are set and the server version is higher, e.g.
        // "105" against installed 104 starts UpdateService while "104" does not; versionCode must
        // be a decimal integer string.
        if (!TextUtils.isEmpty(result.target_url) && !TextUtils.isEmpty(result.versionCode)
                && Integer.parseInt(result.versionCode) > ReaderUtils.getVersionCode(this)) {
            startService(new Intent(this, UpdateService.class).putExtra(UpdateService.DOWN_URL, result.target_url));
        }
    }

    /**
     * 新版本下载完成后提示安装
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppDownloadFinished(AppDownloadFinishedEvent event) {
        startActivity(new Intent(this, OverallDialogActivity.class)
                .putExtra("UpdateInfo", mUpdateInfo).putExtra("UpdatePath", event.mPath));
    }

    /**
     * 闪屏页下次启动从AppConfig.commonConfig读取本地开屏广告
     */
    @Override
    public void doCommonConfig(CommonConfigData result) {
        // Replaces both the static cache and the saved copy that onCreate reads on the next
        // launch.
        sCommonConfigData = result;
        PreferenceUtils.getInstance().putString(AppConfig.commonConfig, new Gson().toJson(result));
        // With gift config present both images are downloaded; the register-for-free prompt below
        // is only considered without it.
        if (result.data != null && result.data.newuser_present != null) {
            saveGiftImage("NEW_USER_GIFT_IMG_LOGIN", result.data.newuser_present.login.img, NewUserGiftDialog.IS_LOGINED);
            saveGiftImage("NEW_USER_GIFT_IMG_NO_LOGIN", result.data.newuser_present.no_login.img, NewUserGiftDialog.NO_LOGIN);
        } else if (!UserManager.getInstance().isLogined()
                && !PreferenceUtils.getInstance().getBoolean(FIRST_SEND_FREE + ReaderUtils.getVersionCode(this))) {
            // 没有配置新用户礼包时，每个版本提示未登录用户一次注册送包月
            PreferenceUtils.getInstance().putBoolean(FIRST_SEND_FREE + ReaderUtils.getVersionCode(this), true);
            // The flag is written before the dialog opens, so it shows once per version code even
            // if dismissed.
            FirstSendFreeDialog.getInstance().openDialog(this);
        }
    }

    /**
     * 新用户礼包的图片存到本地（礼包弹框读本地图片），存好后按当前登录状态弹出礼包
     */
    private void saveGiftImage(final String key, String url, final int type) {
        // Each of the two images loads on its own; every onNext stores its local path under the
        // key, and only the image matching the current login state opens the dialog.
        ImageLoadUtils.loadImage(this, url, new SampleProgressObserver<String>() {
            @Override
            public void onNext(String path) {
                PreferenceUtils.getInstance().putString(key, path);
                // Compares two booleans: a logged-out user triggers only on the NO_LOGIN image, a
                // logged-in user only on the IS_LOGINED image.
                if ((type == NewUserGiftDialog.IS_LOGINED) == UserManager.getInstance().isLogined()) {
                    showNewUserGift();
                }
            }
        });
    }

    /**
     * 未登录时每天弹一次，领过登录礼包后不再弹；登录后新注册的用户弹一次
     */
    private void showNewUserGift() {
        // A stored value of 0 means the time was never recorded.
        long noLoginTime = PreferenceUtils.getInstance().getLong("ShowGiftDialogNoLogin", 0);
        long loginTime = PreferenceUtils.getInstance().getLong("ShowGiftDialogLogin", 0);
        UserLoginModel.DataBean user = UserManager.getInstance().getUserLoginModel().data;
        int type = -1;
        if (!UserManager.getInstance().isLogined()) {
            // Example: noLoginTime from yesterday and loginTime 0 gives NO_LOGIN; any nonzero
            // loginTime gives -1, so nothing shows.
            type = !DateUtils.isToday(noLoginTime) && loginTime == 0 ? NewUserGiftDialog.NO_LOGIN : -1;
        } else if (user.is_first != null && user.is_first.status == 1 && loginTime == 0) {
            type = NewUserGiftDialog.IS_LOGINED;
        }
        if (type != -1) {
            // Set before opening and never reset here, so it stays true for the rest of the
            // process.
            showNewUserDialog = true;
            NewUserGiftDialog.getInstance().openDialog(this, type);
        }
    }

    /**
     * 新注册用户送了包月
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendVip(SendVipEvent event) {
        SendFreeSuccDialog.getInstance().openDialog(this, event.count);
    }

    @Override
    public void doCommonAdConfig(CommonAdConfigData result) {
        // Only saved to preferences; unlike the common config it gets no static cache.
        PreferenceUtils.getInstance().putString(AppConfig.commonAdConfig, new Gson().toJson(result));
    }

    @Override
    public void setExitDiaogText(SignBookShelfDataBean result) {
        // day_coupon 1 picks the already-signed-in text; the result is shown by onBackPressed.
        if (result.data.day_coupon == 1) {
            mExitText = "今日已签到，明日签到可领取" + result.data.text;
        } else {
            mExitText = "今日还未签到，签到可领取" + result.data.text;
        }
    }

    @Override
    public void showUserInfo(AcountInfoResult result) {
        // Cache and saved copy are written before the event is posted, so subscribers that read
        // them see the new account.
        sAcountInfoResult = result;
        PreferenceUtils.getInstance().putString(AppConfig.accountKey, new Gson().toJson(result));
        EventBus.getDefault().post(new RefreshUserIconEvent());
    }

    /**
     * 登录、充值、购买之后重新请求账户信息，“我的”页随之刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(RefreshUserInfoEvent event) {
        mPresenter.getUserInfo(0);
    }

    @Override
    public void loginSuccess(UserLoginModel data) {
        // The login is saved before the account is fetched again, so the new fetch runs after
        // UserManager holds the new login.
        UserManager.getInstance().saveLoginInfo(data, this);
        mPresenter.getUserInfo(0);
    }

    /**
     * 已设置过偏好时同步到本地，“我的”页显示设置状态
     */
    @Override
    public void showUserHobby(UserHobbyRequest data) {
        // Null data posts no event, so subscribers keep their old state.
        if (data.data == null) {
            return;
        }
        // Preferences are written only when is_hoby is 1; the event is posted in both cases.
        if (data.data.is_hoby == 1) {
            PreferenceUtils.getInstance().putInt(AppConfig.hobbyState, data.data.sex);
            PreferenceUtils.getInstance().putStringArray(AppConfig.hobbyIds, data.data.channel_list);
        }
        UpdateHobbyStateEvent event = new UpdateHobbyStateEvent();
        event.mDataBean = data.data;
        EventBus.getDefault().post(event);
    }

    /**
     * 指定书籍只放入书架一次，data_type为4，删除时记入本地删除列表
     */
    @Override
    public void showSpecifyBooks(SpecifyBooksResult data) {
        if (data.data == null) {
            return;
        }
        BookShelfDao bookShelfDao = ReaderApplication.getInstance().getDaoSession().getBookShelfDao();
        for (SpecifyBooksResult.BookBean book : data.data) {
            // Duplicates are checked by book id across the whole table, whatever the uid on the
            // existing row.
            if (bookShelfDao.queryBuilder().where(BookShelfDao.Properties.Bookid.eq(book.book_id)).count() > 0) {
                continue;
            }
            BookShelf bs = new BookShelf();
            bs.setBookid(book.book_id);
            bs.setBookname(book.book_name);
            bs.setAuthor(book.author_name);
            bs.setCover(book.cover);
            bs.setIntro(book.intro);
            bs.setLastReadChapteridName("第1章");
            bs.setAddShelfTime(System.currentTimeMillis());
            bs.setUid(UserManager.getInstance().getUserKey());
            bs.setComefrom("specify");
            // data_type 4 marks these for ManageBookshelfActivity, which records them in its local
            // delete list; priority 5 is the first sort key of that screen's list.
            bs.setData_type(4);
            bs.setPriority(5);
            bookShelfDao.insert(bs);
        }
        // Set after the loop even if every book was already present, so the request is not
        // repeated.
        PreferenceUtils.getInstance().putBoolean(SPECIFY_BOOKS_ADDED, true);
        EventBus.getDefault().post(new RefreshBookshelfEvent(""));
    }

    /**
     * 书架的删除对话框确认后调用，book_id为"0"时是已删掉的广告条目，batch为勾选了同时删除缓存
     */
    @Override
    public void onFinishdeleteBookshelf(BaseBean data, boolean batch, String book_id) {
        BookShelfDao bookShelfDao = ReaderApplication.getInstance().getDaoSession().getBookShelfDao();
        // For "0" nothing local is deleted, but the shelf is still told to refresh.
        if (!"0".equals(book_id)) {
            // book_id must parse as a long; every local row with that id is deleted in one
            // transaction.
            bookShelfDao.deleteInTx(bookShelfDao.queryBuilder()
                    .where(BookShelfDao.Properties.Bookid.eq(Long.parseLong(book_id))).list());
            if (batch) {
                try {
                    // Removes the cached files under AppConfig.bookPath plus the id; an
                    // IOException is only printed, and the refresh below still runs.
                    FileUtils2.deleteFileOrDirectory(new File(AppConfig.bookPath + book_id));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        EventBus.getDefault().post(new RefreshBookshelfEvent(""));
    }

    @Override
    public void onFinishDeleteZhidingBook(BookShelfZhidingResult data) {
        // Only refreshes the shelf; the result data is not read.
        EventBus.getDefault().post(new RefreshBookshelfEvent(""));
    }

    @Override
    public void onFinishCreateZhidingBook(BaseBean data) {
        EventBus.getDefault().post(new RefreshBookshelfEvent(""));
    }

    /**
     * Errors and completion are ignored on this screen.
     */
    @Override
    public void showError(Exception e) {
    }

    @Override
    public void complete() {
    }
}
