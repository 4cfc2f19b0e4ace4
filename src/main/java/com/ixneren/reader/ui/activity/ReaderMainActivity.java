/*
 * Runs the book reading screen. It fetches a book's chapter directory through the injected
 * presenter, over the network or from a file path when bookId is 1, and flattens it into chapters.
 * start() turns that list into Chapter objects and hands them, with chapterId and mProgress, to
 * readerView, which is whichever of the vertical or horizontal reader views matches the saved page
 * orientation. configViews reads the launch extras, picks readerView and builds the menus;
 * presenter callbacks, EventBus subscribers, menu listeners and chapter buttons then change
 * chapterId or mProgress and call start() again. The reading position goes to the bookshelf table
 * on orientation or animation change, when the app leaves the foreground, and on exit; danmaku are
 * polled every 30 s while the screen is started.
 */
package com.ixneren.reader.ui.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.danmaku.DanMuView;
import com.ixneren.reader.danmaku.DanmakuHelper;
import com.ixneren.reader.danmaku.model.DanmakuModel;
import com.ixneren.reader.danmaku.model.roomModel.DanmakuEntity;
import com.ixneren.reader.exception.ApiException;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.BookDetail;
import com.ixneren.reader.model.BookDirectoryList;
import com.ixneren.reader.model.ChapterSubscribeBean;
import com.ixneren.reader.model.CommonConfigData;
import com.ixneren.reader.model.DanmakuResult;
import com.ixneren.reader.model.SubscribeResult;
import com.ixneren.reader.model.UpdateInfoResult;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.model.statistics.ButtonClickEvent;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.service.DownloadService;
import com.ixneren.reader.support.ClickDanmakuEevent;
import com.ixneren.reader.support.ExitAutoScrollModeEvent;
import com.ixneren.reader.support.FontDownloadFinishedEvent;
import com.ixneren.reader.support.LoadBookEvent;
import com.ixneren.reader.support.LoadingProgressEvent;
import com.ixneren.reader.support.NeedLoginEvent;
import com.ixneren.reader.support.ReadPageFirstPayEvent;
import com.ixneren.reader.support.ReadPageFirstRewardEvent;
import com.ixneren.reader.support.ReadViewRepaintEvent;
import com.ixneren.reader.support.RefreshBookshelfEvent;
import com.ixneren.reader.support.RefreshChapterListEvent;
import com.ixneren.reader.support.RefreshUserIconEvent;
import com.ixneren.reader.support.RefreshUserInfoEvent;
import com.ixneren.reader.support.SuccessSubscribeEvent;
import com.ixneren.reader.ui.contract.BookContract;
import com.ixneren.reader.ui.dialog.OpenVipDialog;
import com.ixneren.reader.ui.dialog.RewardBookDialog;
import com.ixneren.reader.ui.presenter.BookReadPresenter;
import com.ixneren.reader.utils.ActivityStack;
import com.ixneren.reader.utils.ActionUtil;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.CacheKeyBuilder;
import com.ixneren.reader.utils.DateUtils2;
import com.ixneren.reader.utils.DensityUtils;
import com.ixneren.reader.utils.DialogUtils;
import com.ixneren.reader.utils.DiskCache;
import com.ixneren.reader.utils.DisplayUtil;
import com.ixneren.reader.utils.FileUtils2;
import com.ixneren.reader.utils.IntentUtils;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.utils.NavigationBarUtils;
import com.ixneren.reader.utils.NetworkUtils;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.ReadTimeUtil;
import com.ixneren.reader.utils.RxTransformers;
import com.ixneren.reader.utils.ScreenUtil;
import com.ixneren.reader.utils.StatisticsManager;
import com.ixneren.reader.utils.StatusBarUtils;
import com.ixneren.reader.utils.UserManager;
import com.ixneren.reader.view.BuyBookByKBDialog;
import com.ixneren.reader.view.MyRadioGroup;
import com.ixneren.reader.view.TextMoveLayout;
import com.google.gson.Gson;
import com.lordalio.application.config.TangYuanReadConfig;
import com.lordalio.config.ReaderConfig;
import com.lordalio.content.bean.book.ReadBook;
import com.lordalio.content.local.TangYuanSharedPrefUtils;
import com.lordalio.module.read.reader.Chapter;
import com.lordalio.module.read.util.PaintHelper;
import com.lordalio.module.read.view.PaperView;
import com.lordalio.module.read.view.ReaderView;
import com.lordalio.module.read.view.YView;
import com.lordalio.module.read.view.YViewBiz;
import com.lordalio.module.reader.menu.ReadSettingMenu;
import com.lordalio.module.reader.view.BookEndPageView;
import com.lordalio.widget.radio.RoundBorderRadioButton;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.belsara.gluepudding.util.DeviceUtil;
import com.toptechs.libaction.action.Action;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import test.greenDAO.bean.BookShelf;
import test.greenDAO.dao.BookShelfDao;

/**
 * Serves three roles: its own global layout listener, to catch navigation bar changes; the
 * presenter's view, for directory, purchase and danmaku callbacks; and the tap-region callback of
 * both reader views. Whichever view becomes active in resetCurrentReaderView gets this activity as
 * its callback.
 */
public class ReaderMainActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener, BookContract.View, ReaderView.OnRectClickCallback {

    /**
     * Intent extra keys written by the three startActivity helpers and read back in configViews; a
     * missing book id, chapter id or progress reads as 0.
     */
    public static final String INTENT_INDEX = "index";
    public static final String INTENT_ID = "bookId";
    public static final String EXTRA_PROGRESS = "progress";
    public static final String EXTRA_CHAPTER_ID = "ChapterId";
    public static final String EXTRA_FILEPATH = "EXTRA_FILEPATH";
    /**
     * Preference key for the follow-system brightness checkbox; loadMenuOptionValue reads the same
     * key through the literal "is_follow_system", so the two spellings have to stay equal.
     */
    private static final String IS_FOLLOW_SYSTEM = "is_follow_system";
    // 防抖动 时间间隔500ms
    private final int menuChangeIntervalTime = 500;
    /**
     * Chapter objects handed to readerView.loadArticle. start() rebuilds it from chapters only
     * when it is empty or needLoadBookNetwork is set, so callers that need a rebuild
     * (showBookDirectory, the SuccessSubscribeEvent handler) clear it first, while
     * successSubscribe edits entries in place and reuses it.
     */
    ArrayList<Chapter> arrayList = new ArrayList<>();
    // 屏幕的宽度
    private int screenWidth;
    // 屏幕的高度
    private int screenHeight;
    /**
     * Registered in initBroadcast and unregistered in finishRead, which tolerates it not being
     * registered.
     */
    private BatteryReceiver batteryReceiver;

    // 默认的字体下载地址，会被 UPDATEINFO 中的字体地址替换
    private String fontURL = "http://fonts.example/cmsimg/reader/font/";

    private CheckBox cb_bright_follow_system;

    protected ReadBook book;

    //View
    //底部View
    private View autoMenuBar;//自动翻页条

    private View bottomReadingMenuBar;//阅读阅读菜单的底栏
    private View topReadingMenuBar;//阅读阅读菜单的顶栏
    /**
     * Only one of the two bound reader views is visible at a time, and readerView points at it.
     * Both get the same lock-view listeners and skin updates, so purchase buttons and colours keep
     * working after an orientation switch.
     */
    @Bind(R.id.view_reader_vertical)
    YViewBiz verticalReadView; // 垂直翻页view

    @Bind(R.id.view_reader_horizontal)
    PaperView horizontalReadView;//水平翻页view

    /**
     * Bound to the same layout id that initExtraViews later looks up for popLayerContainer, so
     * both fields refer to one container, which holds the auto-scroll bar.
     */
    @Bind(R.id.reader_pop_layer_container)
    protected FrameLayout reader_autoscroll_menu_container; // 自动翻页弹框布局

    @Bind(R.id.layout_reader_top_menu_container)
    protected FrameLayout topMenuBarContainer;  // 顶部浮层
    @Bind(R.id.layout_reader_bottom_menu_container)
    FrameLayout bottomMenuBarContainer;   //底部浮层容器

    //菜单选项:目录/翻页动画/阅读设置/
    private View rl_directory;
    private View rl_anim;
    private View rl_setting;
    private View rl_local_book_progress;//本地书拖动进度
    private MyRadioGroup rl_txt_type;
    private RadioButton rb_fz, rb_fg, rb_noanim, rb_sx;
    private RadioGroup radioGroupSkinTheme;
    private RadioGroup radioGroupBottom;
    private RoundBorderRadioButton radioSkinThemeDaytime;
    private RoundBorderRadioButton radioSkinThemeNight;
    private RoundBorderRadioButton radioSkinThemeGreen;
    private RoundBorderRadioButton radioSkinThemeSheepSkin;
    private RadioGroup radioGroupPagerAnim;

    private final static String DOWNLOADING = "正在下载，请稍后";
    private final static String START_DOWNLOAD = "已启动进程开始下载";
    private CheckBox mCbProtectEye;

    private FrameLayout popLayerContainer;
    private FrameLayout content;

    private boolean extraViewsInited;
    private TextView text;
    private TextView top_bar_book_name; // 顶部标题名字
    private onReaderPageAnimCheckedChangeListener onPageAnimCheckedChangeListener;
    private onThemeCheckedChangeListener mOnThemeCheckedChangeListener;
    private TextView btnEnlargeFontSize;
    private TextView btnReduceFontSize;
    private SeekBar seekBarBrightness;
    private View bright_vertical_divide;//竖屏调节亮度分割view
    private SeekBar seekBarLocalBookProgress;
    //model
    //body
    private TangYuanSharedPrefUtils sharedPrefUtil;
    /**
     * Set in onStart from uptimeMillis; onStop subtracts it to get totalReadTime in milliseconds.
     */
    private long startReadTime = 0; //阅读开始时间
    private long totalReadTime = 0; //总阅读时间
    private boolean isPopLayerContainerEmpty;
    private boolean isBottomMenuContainerEmpty;
    private ReaderView readerView;
    /**
     * Directory chapters of all volumes in volume order. Its indexes are the positions of the
     * local-book progress seek bar, and a single entry with word_count -1 is a placeholder that
     * isCanDo treats as nothing loaded.
     */
    private List<BookDirectoryList.Chatper> chapters = new ArrayList<>();
    /**
     * 1 selects the local-file path everywhere: directory from mFilePath, no bookmarks or
     * comments, shelf row matched by file path. Any other value is a network book.
     */
    private long bookId;
    /**
     * Chapter to open next. 0 means none was requested: showBookDirectory then takes the first
     * chapter of the first volume not named "作品相关", and start() falls back to the first list entry
     * if the id is absent.
     */
    private long chapterId;
    /**
     * Position inside the chapter passed to loadArticle; every chapter jump resets it to 0, and
     * saveReadProgress refreshes it from readerView.
     */
    private int mProgress;
    /**
     * Set by finishRead so onDestroy does not run it again after an exit path already did.
     */
    private boolean finished;
    /**
     * Set by LoadBookEvent to make start() rebuild arrayList from chapters even when it already
     * has entries.
     */
    private boolean needLoadBookNetwork; // 是否需要重新构建章节列表
    /**
     * uid captured in configViews; the RefreshUserIconEvent handler compares it with the current
     * login to detect an account switch and refetch the directory.
     */
    private int userId;
    private DanmakuHelper mDanMuHelper;
    Timer danmakuTimer;
    /**
     * Created while the activity is constructed, so it handles messages on the main thread.
     * MyTimerTask sends message 1 from the Timer thread, and this handler turns it into a
     * presenter danmaku request.
     */
    final Handler danmakHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mPresent.getDanmakuInfo();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Current repeating poll task; startTimer replaces it, stopTimer and onDestroy cancel it.
     */
    MyTimerTask mTimerTask;
    /**
     * Last directory from the presenter. It is null until the first showBookDirectory and is read
     * by start(), the purchase dialogs and the shelf insert.
     */
    private BookDirectoryList mBookDirectoryList;

    /**
     * Bottom-menu sub-panels that hiddenAll hides before one of them is shown.
     */
    private List<View> views = new ArrayList<>();
    private ReadMenuOptionValueChangedCallback menuOptionValueChangedListener;
    /**
     * Chapter id requested at launch. A chapterId that differs from it means the reader has moved
     * on, which gates the daily-task flag in saveReadProgress and the read-time credit in onStop.
     */
    private long mChapterIdIn;
    //两点之间横坐标移动距离
    private float moveStep;
    private TextView tv_current_autoscroll_speed;// 自动翻页滚屏速度控件
    //阅读菜单是否在显示
    private boolean isMenuOnShow;
    private boolean isAutoScrollOn; //自动翻页是否开启
    /**
     * 1 means vertical scrolling with verticalReadView; any other value means horizontal paging.
     */
    private int currentPageOrientation = 2;
    private DanMuView mDanMuOnly;//弹幕仅弹幕
    private DanMuView mDanMuContainerRoom;//弹幕进房间
    /**
     * Result of start()'s mapping step. It is true when a reused list is assumed to contain
     * chapterId or a rebuilt list does contain it; false sends onNext into the missing-chapter
     * handling.
     */
    private boolean hasChapterId;
    /**
     * Limits the missing-chapter recovery in start() to one cache drop and directory refetch per
     * activity instance.
     */
    private boolean directoryRefetched;
    @Inject
    BookReadPresenter mPresent;
    /**
     * When true, the end page is not attached, the menus do not open, the close button shows, and
     * saveReadProgress returns without saving.
     */
    private boolean isPreview = false;
    /**
     * Makes the horizontal view's canvas be reinitialised at most once after a navigation bar
     * change.
     */
    private boolean isReadViewInitCanvas;//导航栏变化后画布是否已重新初始化
    private View mFilterView;
    /**
     * Alpha of the eye-protection overlay: 0 when off, 0.3 when the checkbox is on.
     */
    private float mAlpha = 0f;//透明度
    private BookEndPageView bookEndPageView;
    /**
     * Set by start() when the chapter being opened is locked. The buy-click and login flows use it
     * once to choose a dialog and then null it.
     */
    private Chapter mCurrentChapter;//当前需要单独订阅的章节
    private String mFilePath;
    private boolean tempAutoScrollPause;//自动翻页是否因窗口失去焦点而被临时暂停

    /**
     * Navigation bar state at the last check. It is set before each load in start() and updated in
     * onGlobalLayout, so only a real change triggers a reload.
     */
    private boolean lastNavigationBarShowStatus;//最后一次导航栏显示状态
    /**
     * Notch devices keep the status bar area and toggle FLAG_FORCE_NOT_FULLSCREEN instead of
     * hiding the status bar and changing system UI flags.
     */
    private boolean isCutOutMode;//是否是刘海模式

    // 自动翻页速度s，level1:29;level2:32;level3:35;level4:38;level5:42;level6:45;level7:48;level8:51;level9:54;level10:57
    private int[] speeds = new int[]{29, 32, 35, 38, 42, 45, 48, 51, 54, 57};
    /**
     * Becomes true after the first load in start(); onGlobalLayout reinitialises the canvas only
     * after that.
     */
    private boolean isFirstShowContent;
    // 防抖动处理，记录上次菜单切换的时间
    private long lastMenuChangeTime = 0;
    /**
     * Set after leaving auto-scroll through the exit button or ExitAutoScrollModeEvent;
     * isExitAutoMode and setExitAutoMode let other code read and reset it.
     */
    private boolean isExitAutoMode;

    /**
     * From the book detail screen the reader is opened for a result with request code 101, so the
     * setResult(100) in finish() reaches that screen. Any other caller starts it with NEW_TASK,
     * which a non-activity context needs, and CLEAR_TOP, which clears activities above an existing
     * reader in the task.
     */
    public static void startActivity(Context activityContext, long bookId, long chapterId, int progress) {
        Intent intent = new Intent(activityContext, ReaderMainActivity.class).
                putExtra(INTENT_ID, bookId)
                .putExtra(EXTRA_CHAPTER_ID, chapterId)
                .putExtra(EXTRA_PROGRESS, progress);
        if (activityContext instanceof BookDetailActivity) {
            ((BookDetailActivity) activityContext).startActivityForResult(intent, 101);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityContext.startActivity(intent);
        }
    }

    /**
     * Reopens a bookshelf row where it was left: its book id, chapter id, progress and file path
     * become the launch extras.
     */
    public static void startActivity(Context context, BookShelf bs) {
        context.startActivity(new Intent(context, ReaderMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(INTENT_ID, bs.getBookid())
                .putExtra(EXTRA_CHAPTER_ID, bs.getChapterid())
                .putExtra(EXTRA_FILEPATH, bs.getFilePath())
                .putExtra(EXTRA_PROGRESS, bs.getProgress()));
    }

    /**
     * Same as the bookshelf variant but with explicit values, including a file path for local
     * books.
     */
    public static void startActivity(Context context, long bookid, long chapterId, int progress, String path) {
        context.startActivity(new Intent(context, ReaderMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(INTENT_ID, bookid)
                .putExtra(EXTRA_CHAPTER_ID, chapterId)
                .putExtra(EXTRA_FILEPATH, path)
                .putExtra(EXTRA_PROGRESS, progress));
    }

    /**
     * Null until a directory with data has arrived; the purchase flows take a non-null result to
     * mean a whole-book offer exists.
     */
    public BookDetail.DataBean.OneBookBean getOneBookBean() {
        if (mBookDirectoryList != null && mBookDirectoryList.data != null) {
            return mBookDirectoryList.data.onebook;
        } else {
            return null;
        }


    }

    /**
     * 0 when no directory has arrived; the buy flows compare the value with 0 and 1 to choose
     * between chapter and whole-book purchase.
     */
    public int getOnBookIsSubcribe() {
        if (mBookDirectoryList != null) {
            return mBookDirectoryList.data.is_subscribe;
        } else {
            return 0;
        }

    }

    public int getUserMemberStatus() {
        if (mBookDirectoryList != null && mBookDirectoryList.data != null) {
            return mBookDirectoryList.data.is_member;
        } else {
            return 0;
        }

    }

    /**
     * Presenter callback for a loaded directory. For a network book with stale price data, the
     * cached directory is dropped and fetched again without rendering. Otherwise the visit is
     * tracked, all volumes are flattened into chapters and start() runs.
     */
    @Override
    public void showBookDirectory(BookDirectoryList bookDirectoryList) {
        mBookDirectoryList = bookDirectoryList;
        // Operator precedence makes this bookId != 1 && ((onebook present && its price_extend
        // missing) || first chapter of the first volume lacks price_extend).
        if (bookId != 1 && (bookDirectoryList.data.onebook != null && bookDirectoryList.data.onebook.price_extend == null
                || bookDirectoryList.data.volumes.get(0).chapters.get(0).price_extend == null)) {
            UserLoginModel loginModle = UserManager.getInstance().getUserLoginModel();
            // Same key layout as removeCache: "book-toc", the book id, and "chapters" plus the
            // uid, so each account has its own cached directory.
            String dataKEY = CacheKeyBuilder.build("book-toc", bookId, "chapters" + loginModle.data.uid);
            DiskCache.getDefault(mContext).remove(dataKEY);
            if (bookId != 1) {
                mPresent.getBookDirectory(bookId);
            }
            return;
        }

        StatisticsManager.getInstance().trackEvent("enterReadTool", mBookDirectoryList.data);
        if (this.mBookDirectoryList.data.onebook != null) {
            StatisticsManager.getInstance().trackEvent("readDBNovels", mBookDirectoryList.data);
        }

        StatisticsManager.getInstance().setBookInfo(this, bookDirectoryList.data);


        // Clearing here makes start() build fresh Chapter objects from the new directory.
        arrayList.clear();

        if (bookDirectoryList != null && bookDirectoryList.data.volumes.size() > 0) {
            if (chapters.size() != 0) {
                chapters.clear();
            }
            for (BookDirectoryList.Volume volume : bookDirectoryList.data.volumes) {
                // Fills chapterId only while it is still 0, so the first volume not named "作品相关"
                // wins; e.g. volumes ["作品相关", "正文"] open the first chapter of "正文".
                if (!"作品相关".equals(volume.name) && chapterId == 0) {
                    chapterId = volume.chapters.get(0).id;
                }

                // Chapters of a volume with code 18888 inherit that code. start() copies it into
                // Chapter, and the buy flows send such chapters straight to per-chapter purchase.
                if (volume.code == 18888) {
                    for (BookDirectoryList.Chatper item : volume.chapters) {
                        item.code = 18888;
                        if (item.id == chapterId) {
                            //神策埋点阅读外部链接
                            StatisticsManager.getInstance().trackEvent("readExtra", mBookDirectoryList.data);
                        }
                    }
                }

                chapters.addAll(volume.chapters);
            }
        }

        start();
    }

    /**
     * Only codes 1002, 1003 and 10012 get handling, and only when no real directory is shown yet,
     * i.e. an empty list or the word_count -1 placeholder. A dialog then offers retry, which
     * refetches, or cancel, which closes the reader. The loading dialog is hidden in every case.
     */
    @Override
    public void showError(Exception e) {
        if (e instanceof ApiException) {
            switch (((ApiException) e).getCode()) {

                case 1002:
                case 1003:
                case 10012:
                    if (this.chapters == null || this.chapters.size() == 0 || this.chapters.get(0).word_count == -1) {
                        DialogUtils.showAlertDialog(mContext, "提示", "网络错误,请重试", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, "重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPresent.getBookDirectory(bookId);
                            }
                        });
                    }
                    break;
            }
        }
        hideDialog();
    }

    @Override
    public void complete() {

    }

    @Override
    public void onFinishOnAddBookmark(BaseBean baseBean) {
        MessageUtil.showMessageInActivity(TAG, "书签添加成功");
    }

    /**
     * Replaces any shelf row for this book with a new one built from the directory. The defaults
     * set first (chapter 0, "第1章", progress 0) are overwritten at the end by the reader's current
     * chapter name, id and progress. Data type 5 and priority 5 are values that theBookIsShelf and
     * saveReadProgress look for, so the book counts as shelved and its progress is saved from then
     * on. isFlag comes from the exit dialog: the success message goes to the activity underneath
     * and the reader closes.
     */
    @Override
    public void onFinishOnAddBookshelf(BaseBean baseBean, boolean isFlag) {
        BookShelfDao bookShelfDao = ReaderApplication.getInstance().getDaoSession().getBookShelfDao();
        BookShelf book = bookShelfDao.queryBuilder().where(BookShelfDao.Properties.Bookid.eq(bookId)).unique();
        if (book != null) {
            bookShelfDao.delete(book);
        }
        BookShelf bs = new BookShelf();
        bs.setId(null);
        bs.setBookid(bookId);
        bs.setBookname(mBookDirectoryList.data.book_name);
        bs.setAuthor(mBookDirectoryList.data.author_name);
        bs.setCover(mBookDirectoryList.data.cover);
        bs.setLastReaderTime(0);
        bs.setChapterid(0);
        bs.setLastReadChapteridName("第1章");
        bs.setProgress(0);
        bs.setAddShelfTime(System.currentTimeMillis());
        bs.setLastUpdateChatperId(mBookDirectoryList.data.last_update_chapter_id);
        bs.setLastUpdateChatperName(mBookDirectoryList.data.last_update_chapter_name);
        bs.setIsLocalBook(false);
        bs.setFilePath("");
        bs.setUpdate(false);
        bs.setIntro(mBookDirectoryList.data.intro);
        bs.setUid(UserManager.getInstance().getUserLoginModel().data.uid + "");
        bs.setCategory1(mBookDirectoryList.data.category_1 + "");
        bs.setCategory1_name(mBookDirectoryList.data.category_name_1);
        bs.setCategory2(mBookDirectoryList.data.category_2 + "");
        bs.setCategory2_name(mBookDirectoryList.data.category_name_2);
        bs.setComefrom("user");
        bs.setData_type(5);
        bs.setAd_url("");
        bs.setAd_type(0);
        bs.setSet_top_time(0);
        bs.setPriority(5);
        bs.setLast_update_chapter_time(mBookDirectoryList.data.last_update_chapter_date);
        bs.setBook_status(mBookDirectoryList.data.book_status);
        bs.setLastReadChapteridName(getCurrentChapter().getChapterName());
        bs.setChapterid(Long.parseLong(getCurrentReadChapterId()));
        bs.setProgress(readerView.getProgress());
        bookShelfDao.insert(bs);
        if (isFlag) {
            hideDialog();
            MessageUtil.showMessageInActivity(ActivityStack.getInstance().getSecondTopActivity().getClass().getName(), "书架添加成功");
            finish();
        }
    }

    @Override
    public void startDownload() {

    }

    @Override
    public void showUserInfo(AcountInfoResult acountInfoResult) {

    }

    /**
     * Skips the whole response when its doc_id equals the one stored under "danmukuIsShow", so
     * each batch is shown once; otherwise the new id is stored. One item goes to the danmaku-only
     * view; several go one by one to the room container.
     */
    @Override
    public void showDanmakuInfo(DanmakuResult dmResult) {
        String doc_id = dmResult.doc_id;
        String doc_id_old = PreferenceUtils.getInstance().getString("danmukuIsShow");
        if (doc_id_old == null || !doc_id.equals(doc_id_old)) {
            PreferenceUtils.getInstance().putString("danmukuIsShow", doc_id);

            if (dmResult != null && dmResult.data.size() > 0) {
                List<DanmakuResult.DanmakuDataItem> dataList = dmResult.data;
                if (dataList.size() == 1) {
                    DanmakuResult.DanmakuDataItem dataItem = dataList.get(0);
                    setDanmakuData(dataItem, true);
                } else {
                    for (DanmakuResult.DanmakuDataItem danmakuDataItem : dataList) {
                        setDanmakuData(danmakuDataItem, false);
                    }
                }
            }
        }
    }

    /**
     * Wraps one server item as a type-1 DanmakuEntity. Empty or null uid, book id, author id and
     * publish time become "", while text, target, style and url are copied as given.
     */
    public void setDanmakuData(DanmakuResult.DanmakuDataItem dataItem, boolean showOnlyDanmu) {
        DanmakuEntity danmaku = new DanmakuEntity();
        danmaku.setType(1);
        danmaku.setUid(TextUtils.isEmpty(dataItem.uid) ? "" : dataItem.uid);
        danmaku.setHornTarget(dataItem.horn_target);
        danmaku.setBookId(TextUtils.isEmpty(dataItem.book_id) ? "" : dataItem.book_id);
        danmaku.setAuthorId(TextUtils.isEmpty(dataItem.author_id) ? "" : dataItem.author_id);
        danmaku.setText(dataItem.horn_content);
        danmaku.setPublishedAt(TextUtils.isEmpty(dataItem.published_at) ? "" : dataItem.published_at);
        danmaku.setStyleId(dataItem.style_id);
        danmaku.setUrl(dataItem.url);
        danmaku.setStyle(dataItem.style);
        addRoomDanmaku(danmaku, showOnlyDanmu);
    }

    /**
     * Only the first succeeded chapter is examined. If it is in arrayList, it is unlocked in
     * place, and the reader reloads only when that chapter is the one getSubscriptChapter returns;
     * otherwise the method returns quietly. If no entry matches, the loop ends and the reload
     * happens anyway. The reload reuses the edited arrayList and opens the subscription chapter at
     * progress 0; a fresh purchase (isShowDialog) also lowers the cached balance.
     */
    @Override
    public void successSubscribe(List<SubscribeResult.DataBean.SuccessChaptersBean> success, boolean isShowDialog) {
        SubscribeResult.DataBean.SuccessChaptersBean chaptersBean = success.get(0);
        for (Chapter chapter : arrayList) {
            if (Long.parseLong(chapter.getChapterId()) == chaptersBean.id) {
                chapter.setVip(false);
                if (Long.parseLong(getSubscriptChapter().getChapterId()) == chaptersBean.id) {
                    break;
                } else {
                    return;
                }

            }
        }

        chapterId = Long.parseLong(getSubscriptChapter().getChapterId());

        mProgress = 0;
        start();
        hideDialog();
        if (isShowDialog) {
            refreshAcount();
        }
    }

    /**
     * The low-balance message shows only when the current chapter is among the failures, but the
     * charge screen opens after every failure callback.
     */
    @Override
    public void failSubscribe(List<SubscribeResult.DataBean.SuccessChaptersBean> notSuccess) {
        hideDialog();
        for (SubscribeResult.DataBean.SuccessChaptersBean item : notSuccess) {
            if ((item.id + "").equals(getCurrentReadChapterId())) {
                MessageUtil.showMessageInActivity(TAG, "余额不足，请充值");
            }
        }

        IntentUtils.startChargeActivity(mContext);
    }

    /**
     * The Action body goes to ActionUtil together with a login action and a directory-progress
     * action. With no pending locked chapter, it reloads when the lock view offers single-chapter
     * purchase. With a pending one, it clears mCurrentChapter so later clicks go by the lock view
     * text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goToLogin(NeedLoginEvent event) {
        ActionUtil.runActionWithCallbacks(mContext, new Action() {
            @Override
            public void call() {
                if (mCurrentChapter == null) {

                    String po = readerView.getLockView().getBuyText();
                    if (po.contains("购买本章")) {
                        start();
                    } else if (po.contains("购买全本")) {

                    }
                } else if (mCurrentChapter.isVip()) {
                    AcountInfoResult result = MainActivity.sAcountInfoResult;
                    long leftBalance = result.data.account.balance + result.data.account.couponbalance - mCurrentChapter.getPrice();
                    boolean hasMoneyToBuy = true;
                    if (leftBalance < 0) {
                        hasMoneyToBuy = false;
                    }
                    int dialogType = hasMoneyToBuy ? 1 : 3;
                    boolean isOpenBook = true;
                    if (mCurrentChapter.getCode() == 18888) {
                        isOpenBook = true;
                    } else {
                        if (getOneBookBean() != null) {
                            if (getOnBookIsSubcribe() == 0) {
                                isOpenBook = false;
                                dialogType = 2;
                            }
                        }
                    }

                    mCurrentChapter = null;
                }
            }

        }, new com.ixneren.reader.actions.LoginAction(mContext, true), new com.ixneren.reader.actions.DirectoryProgressAction(mContext));

    }

    /**
     * Acts only when navigation bar presence differs from the last recorded state. After the first
     * content load, a bar that was showing and is now hidden triggers a one-time canvas resize of
     * the horizontal view. Every change then reloads the reader so pages fit the new height.
     */
    @Override
    public void onGlobalLayout() {
        boolean currentNavigationBarShowStatus = NavigationBarUtils.hasNavigationBar(this);
        if (currentNavigationBarShowStatus != lastNavigationBarShowStatus) {
            if (isFirstShowContent && lastNavigationBarShowStatus && !isReadViewInitCanvas) {
                if (readerView instanceof PaperView) {
                    isReadViewInitCanvas = true;
                    ((PaperView) readerView).initCanvas(readerView.getArticle().getPageWidth(), readerView.getArticle().getViewHeight());
                }
            }
            lastNavigationBarShowStatus = currentNavigationBarShowStatus;
            readerView.reload(true, 0);
        }
    }

    /**
     * Handles a purchase announced through EventBus. The current chapter is kept as chapterId and
     * arrayList is cleared so start() rebuilds with the new lock states. The directory is then
     * refetched, which ends in showBookDirectory and start(); user info listeners are told to
     * refresh, and a confirmation dialog is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void successSubscribe(SuccessSubscribeEvent event) {
        chapterId = Long.parseLong(getCurrentReadChapterId());
        arrayList.clear();
        showDialog();
        mPresent.getBookDirectory(bookId);
        EventBus.getDefault().post(new RefreshUserInfoEvent());

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("购买完成");
        builder.setMessage("恭喜您，购买成功，书籍已加入到您的书架中，尽情阅读吧！");
        builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    //刷新页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptRefreshView(ReadViewRepaintEvent event) {
        // Posting defers the repaint to the view's message queue instead of running it inside
        // event dispatch.
        readerView.post(new RequestRepaintRunnable());
    }

    /**
     * A login change repaints the current page. If the uid differs from the stored one, the
     * directory is refetched, since the cache key and purchase state are per account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void successSubscribe(RefreshUserIconEvent event) {

        if (readerView != null) {
            readerView.requestRepaint("");
        }

        //登录其他账号更新目录
        if (userId != UserManager.getInstance().getUserLoginModel().data.uid) {
            userId = UserManager.getInstance().getUserLoginModel().data.uid;
            mPresent.getBookDirectory(bookId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetLoadingProgress(LoadingProgressEvent event) {
        setProgress(event.mProgress + "%");

    }

    /***
     * 刷新账户信息
     */
    private void refreshAcount() {

        // Updates the cached account after a chapter purchase: coupons pay first and the balance
        // covers the rest. Price 50 with coupons 30 and balance 100 leaves coupons 0 and balance
        // 80; price 20 with coupons 30 leaves coupons 10. The object is then saved as JSON under
        // AppConfig.accountKey.
        AcountInfoResult result = MainActivity.sAcountInfoResult;

        if (result != null) {
            Gson mGson = new Gson();
            long price = getCurrentChapter().getPrice();
            if (price > result.data.account.couponbalance) {
                result.data.account.balance = (int) (result.data.account.balance - (price - result.data.account.couponbalance));
                result.data.account.couponbalance = 0;
            } else {
                result.data.account.couponbalance = (int) (result.data.account.couponbalance - price);
            }

            PreferenceUtils.getInstance().putString(AppConfig.accountKey, mGson.toJson(result, AcountInfoResult.class));
        }
    }

    /**
     * Applies a subscription result from elsewhere. The presenter first updates the cached
     * directory. Newly bought chapters then take priority over already-owned ones, and only the
     * newly bought path lowers the cached balance. With neither, chapters lacking funds trigger
     * the low-balance message and the charge screen, but only when the current chapter is one of
     * them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshChapterList(RefreshChapterListEvent event) {
        if (event.mSubscribeResult != null &&
                (event.mSubscribeResult.data.success_chapters.size() > 0 || event.mSubscribeResult.data.is_subscribed_chapters.size() > 0)) {
            mPresent.changeCache(event.mSubscribeResult, bookId);
            if (event.mSubscribeResult.data.success_chapters.size() > 0) {
                successSubscribe(event.mSubscribeResult.data.success_chapters, true);
            } else if (event.mSubscribeResult.data.is_subscribed_chapters.size() > 0) {
                successSubscribe(event.mSubscribeResult.data.is_subscribed_chapters, false);
            }

        } else if (event.mSubscribeResult != null && event.mSubscribeResult.data.not_enough_kb_chapters.size() > 0) {
            for (SubscribeResult.DataBean.SuccessChaptersBean item : event.mSubscribeResult.data.not_enough_kb_chapters) {
                if ((item.id + "").equals(getCurrentReadChapterId())) {
                    MessageUtil.showMessageInActivity(TAG, "余额不足，请充值");
                    IntentUtils.startChargeActivity(mContext);
                }
            }
        }
    }

    //字体下载完成
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fontDownloadFinished(FontDownloadFinishedEvent event) {
        // A null font name in the event means the download failed.
        if (event.mFontName == null) {
            MessageUtil.showMessageInActivity(TAG, "下载失败！");
        } else {
            MessageUtil.showMessageInActivity(TAG, event.mFontName + " 下载成功,可以替换字体了");
        }
    }

    /**
     * A 500 ms delay, used after the auto-subscribe checkbox changes.
     */
    private void rePaint() {
        // 延时重绘
        readerView.postDelayed(new RequestRepaintRunnable(), 500);

    }

    /**
     * 获取书籍的id
     */
    public long getBookId() {
        return bookId;
    }

    /**
     * Runs fullscreen: forced non-fullscreen is cleared and the status bar hidden. The menu code
     * later shows the status bar again, or on notch devices sets FLAG_FORCE_NOT_FULLSCREEN.
     */
    @Override
    public int getLayoutId() {
        isNeedSetStatusBar = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);   //Activity全屏显示，且状态栏被隐藏覆盖掉。
        return R.layout.activity_reader_main;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {

    }

    /**
     * From here on the presenter delivers directory, purchase and danmaku callbacks to this
     * activity; configViews sends the first directory request.
     */
    @Override
    public void initDatas() {
        mPresent.attachView(this);
    }

    /**
     * Order matters. The launch extras are read before the directory request, and
     * resetCurrentReaderView picks readerView before initCoreViews uses it. The listeners in
     * initExtraViews are attached before loadMenuOptionValue checks the saved options. The danmaku
     * views and their Timer come last; polling starts from onStart.
     */
    @Override
    public void configViews() {
        isCutOutMode = ScreenUtil.hasNotch(mContext);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        content = (FrameLayout) findViewById(android.R.id.content);
        if (content != null) {
            // Lets onGlobalLayout watch for the navigation bar appearing or disappearing;
            // onDestroy removes it.
            content.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        // The overlay starts transparent; loadMenuOptionValue checks the eye-protection box when
        // it was saved on, and its listener then sets alpha 0.3.
        mFilterView = (FrameLayout) findViewById(R.id.fl_protect_eye_view);
        mFilterView.setAlpha(mAlpha);

        // 获取屏幕的尺寸
        Display display = getWindowManager().getDefaultDisplay();
        //屏幕宽度
        screenWidth = display.getWidth();
        //屏幕高度
        screenHeight = display.getHeight();
        //获取用户id方便后续使用
        userId = UserManager.getInstance().getUserLoginModel().data.uid;

        /*状态栏，标题，顶部菜单栏，底部进度栏和菜单栏的初始化*/
        extraViewsInited = false;

        /*关闭滑动返回*/
        setSwipeBackEnable(false);

        // The menu code switches system UI flags on decodeView.
        decodeView = getWindow().getDecorView();

        //获取传过来的书籍的id
        bookId = getIntent().getLongExtra(INTENT_ID, 0);

        mFilePath = getIntent().getStringExtra(EXTRA_FILEPATH);
        chapterId = getIntent().getLongExtra(EXTRA_CHAPTER_ID, 0);
        // Kept separately so later code can tell whether the reader moved away from the launch
        // chapter.
        mChapterIdIn = chapterId;
        mProgress = getIntent().getIntExtra(EXTRA_PROGRESS, 0);

        statusBarColor = Color.BLACK;
        statusBarView = StatusBarUtils.createStatusBarView(this, statusBarColor);

        // Local books read their directory from the file with a loading dialog shown; network
        // books ask the presenter by id.
        if (bookId == 1) {
            // 本地书
            mPresent.getBookDirectoryFromLocal(mFilePath);
            showDialog();
        } else {
            mPresent.getBookDirectory(bookId);
        }

        sharedPrefUtil = TangYuanSharedPrefUtils.getInstance();
        // A new screen starts with the shared auto_scroll flag off; each start, pause or stop of
        // scrolling below rewrites it.
        sharedPrefUtil.putBoolean("auto_scroll", false);

        // PaintHelper is set up from the reader config before either reader view is configured or
        // loaded.
        PaintHelper.init(ReaderConfig.getInstance());
        btnPreviewClose.setVisibility(isPreview ? View.VISIBLE : View.GONE);
        horizontalReadView.setActivity(this);
        verticalReadView.setActivity(this);
        // The default 34 is not 1, so with no saved orientation resetCurrentReaderView picks the
        // horizontal view.
        currentPageOrientation = sharedPrefUtil.getReaderPageOrientation(34);
        resetCurrentReaderView(currentPageOrientation);
        initBroadcast();
        initCoreViews();
        initHardWare();
        initExtraViews();
        // When the stored special-books text contains this id, a flag keyed by "readBook", the
        // year-week and the uid is set.
        String specialBook = PreferenceUtils.getInstance().getString("special_books");
        if (!TextUtils.isEmpty(specialBook) && specialBook.contains(bookId + "")) {
            PreferenceUtils.getInstance().putBoolean("readBook" + DateUtils2.getYearWeek() + UserManager.getInstance().getUserLoginModel().data.uid, true);
        }
        //弹幕
        mDanMuHelper = new DanmakuHelper(this);
        // Two danmaku views: one for responses with a single item, one for several; addRoomDanmaku
        // shows only one of them at a time.
        mDanMuOnly = (DanMuView) findViewById(R.id.danmaku_only);//仅弹幕
        mDanMuOnly.prepare();
        mDanMuHelper.addDanMuView(mDanMuOnly);
        mDanMuContainerRoom = (DanMuView) findViewById(R.id.danmaku_container_room);//弹幕进房间
        mDanMuContainerRoom.prepare();
        mDanMuHelper.addDanMuView(mDanMuContainerRoom);
        // Daemon Timer for danmaku polling; onDestroy cancels and nulls it, after which startTimer
        // does nothing.
        danmakuTimer = new Timer(true);
    }


    /**
     * Replaces any scheduled poll: the first fetch comes after 1 s, then one every 30 s. Once
     * onDestroy() has nulled danmakuTimer, this does nothing for the rest of this activity
     * instance.
     */
    private void startTimer() {
        if (danmakuTimer != null) {
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
            mTimerTask = new MyTimerTask();
            danmakuTimer.schedule(mTimerTask, 1 * 1000, 30 * 1000);
        }
    }


    /**
     * The end-of-book page goes to the current reader view; resetCurrentReaderView attaches it
     * again whenever the view switches.
     */
    private void initCoreViews() {
        if (!isPreview) {
            readerView.setBookEndView(getBookEndPageView());
        }
        horizontalReadView.setPreview(isPreview);
        verticalReadView.setPreview(isPreview);
    }

    /**
     * 设置硬件
     */
    private void initHardWare() {
        // Hardware acceleration is requested only from Lollipop up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * 广播接收器初始化
     */
    private void initBroadcast() {
        // Battery-changed broadcasts are sticky, so the receiver gets the current level right
        // after registering and then keeps both reader views' battery display updated.
        IntentFilter mIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryReceiver();
        registerReceiver(batteryReceiver, mIntentFilter);
    }

    @Bind(R.id.btn_reader_preview_close)
    ImageView btnPreviewClose;

    /**
     * Builds the menu bars once per activity, guarded by extraViewsInited. The font download base
     * URL is replaced by the font field of the stored UPDATEINFO JSON when that field is present.
     */
    private void initExtraViews() {
        if (!extraViewsInited) {
            String fonturl = PreferenceUtils.getInstance().getString("UPDATEINFO");
            if (fonturl != null) {
                Gson gson = new Gson();
                UpdateInfoResult data = gson.fromJson(fonturl, UpdateInfoResult.class);
                if (data != null) {
                    if (data.font != null) {
                        fontURL = data.font;
                    }
                }
            }
            // Without a notch, the top bar is pushed down by the status bar height; on notch
            // devices it keeps the margin from the layout.
            RelativeLayout.LayoutParams moreViewParams = (RelativeLayout.LayoutParams) topMenuBarContainer.getLayoutParams();
            if (!isCutOutMode) {
                moreViewParams.topMargin = DisplayUtil.getStatusBarHeight(this);
            }
            topMenuBarContainer.setLayoutParams(moreViewParams);
            topReadingMenuBar = LayoutInflater.from(this).inflate(R.layout.view_read_top_menu_bar, null);
            bottomReadingMenuBar = LayoutInflater.from(this).inflate(R.layout.view_read_bottom_menu_bar, null);
            autoMenuBar = LayoutInflater.from(this).inflate(R.layout.view_read_autoscroll_menu_bar, null);
            top_bar_book_name = (TextView) topReadingMenuBar.findViewById(R.id.top_bar_book_name);
            // The auto-scroll bar lives in the pop-layer container; showAutoScrollMenuBar and
            // hideAutoScrollMenuBar toggle that container's visibility.
            reader_autoscroll_menu_container.addView(autoMenuBar);

            //底部进度和底部菜单的初始化

            rl_directory = bottomReadingMenuBar.findViewById(R.id.rl_directory);
            rl_local_book_progress = bottomReadingMenuBar.findViewById(R.id.rl_local_book_progress);
            rl_anim = bottomReadingMenuBar.findViewById(R.id.rl_anim);
            rl_setting = bottomReadingMenuBar.findViewById(R.id.rl_setting);
            rl_txt_type = (MyRadioGroup) bottomReadingMenuBar.findViewById(R.id.rl_txt_type);
            radioGroupSkinTheme = (RadioGroup) bottomReadingMenuBar.findViewById(R.id.radiogroup_read_menu_theme);
            radioGroupBottom = (RadioGroup) bottomReadingMenuBar.findViewById(R.id.radioGroupBottom);
            radioSkinThemeDaytime = (RoundBorderRadioButton) bottomReadingMenuBar.findViewById(R.id.radio_read_menu_skin_theme_gray);
            radioSkinThemeSheepSkin = (RoundBorderRadioButton) bottomReadingMenuBar.findViewById(R.id.radio_read_menu_skin_theme_yellow);
            radioSkinThemeGreen = (RoundBorderRadioButton) bottomReadingMenuBar.findViewById(R.id.radio_read_menu_skin_theme_green);
            radioSkinThemeNight = (RoundBorderRadioButton) bottomReadingMenuBar.findViewById(R.id.radio_read_menu_skin_theme_night);
            cb_bright_follow_system = (CheckBox) bottomReadingMenuBar.findViewById(R.id.cb_bright_follow_system);
            bright_vertical_divide = (View) bottomReadingMenuBar.findViewById(R.id.bright_vertical_divide);
            btnReduceFontSize = (TextView) bottomReadingMenuBar.findViewById(R.id.btn_read_menu_reduce_font_size);
            btnEnlargeFontSize = (TextView) bottomReadingMenuBar.findViewById(R.id.btn_read_menu_enlarge_font_size);
            seekBarBrightness = (SeekBar) bottomReadingMenuBar.findViewById(R.id.seek_read_menu_brightness_bar);
            seekBarLocalBookProgress = (SeekBar) bottomReadingMenuBar.findViewById(R.id.seek_read_progress_bar);
            radioGroupPagerAnim = (RadioGroup) bottomReadingMenuBar.findViewById(R.id.radiogroup_read_menu_pager_anim);
            rb_fz = (RadioButton) bottomReadingMenuBar.findViewById(R.id.rb_fz);
            rb_fg = (RadioButton) bottomReadingMenuBar.findViewById(R.id.rb_fg);
            rb_noanim = (RadioButton) bottomReadingMenuBar.findViewById(R.id.rb_noanim);
            rb_sx = (RadioButton) bottomReadingMenuBar.findViewById(R.id.rb_sx);
            mCbProtectEye = (CheckBox) bottomReadingMenuBar.findViewById(R.id.cb_protect_eye_mode);
            // Only local books get the progress tab and the percentage label. text stays null for
            // network books, and the other methods use that null to skip local-progress work.
            if (bookId == 1) {//本地书籍
                bottomReadingMenuBar.findViewById(R.id.read_bottom_progress).setVisibility(View.VISIBLE);
                bottomReadingMenuBar.findViewById(R.id.read_bottom_comment).setVisibility(View.GONE);
                TextMoveLayout textLayout = (TextMoveLayout) bottomReadingMenuBar.findViewById(R.id.textLayout);
                text = (TextView) textLayout.findViewById(R.id.tv_read_progress);
            }
            mOnThemeCheckedChangeListener = new onThemeCheckedChangeListener();
            radioGroupSkinTheme.setOnCheckedChangeListener(mOnThemeCheckedChangeListener);
            seekBarBrightness.setOnSeekBarChangeListener(new onBrightnessSeekBarChangeListener());
            seekBarLocalBookProgress.setOnSeekBarChangeListener(new onLocalBookProgressSeekBarChangeListener());
            onPageAnimCheckedChangeListener = new onReaderPageAnimCheckedChangeListener();
            radioGroupPagerAnim.setOnCheckedChangeListener(onPageAnimCheckedChangeListener);
            rl_txt_type.setOnCheckedChangeListener(new onFonttypeCheckChangeListener());

            // hiddenAll hides exactly these panels plus the label, so a new sub-panel has to be
            // added here.
            views.add(rl_directory);
            views.add(rl_anim);
            views.add(rl_setting);
            views.add(rl_txt_type);
            views.add(rl_local_book_progress);

            popLayerContainer = (FrameLayout) findViewById(R.id.reader_pop_layer_container);

            topMenuBarContainer.addView(topReadingMenuBar);
            bottomMenuBarContainer.addView(bottomReadingMenuBar);

            // One listener instance of each kind is shared by both lock views, so the buy, login,
            // auto-subscribe and membership buttons work whichever view is active.
            OnBuyClickListener onBuyClickListener = new OnBuyClickListener();
            OnBuyMonthClickListener onBuyMonthClickListener = new OnBuyMonthClickListener();
            OnLoginClickListener onLoginClickListener = new OnLoginClickListener();
            OnAutoCheckListener onAutoCheckListener = new OnAutoCheckListener();
            horizontalReadView.getLockView().setOnBuyClickListener(onBuyClickListener);
            horizontalReadView.getLockView().setLoginOnClickListener(onLoginClickListener);
            horizontalReadView.getLockView().setOnAutoCheckClickListener(onAutoCheckListener);
            horizontalReadView.getLockView().setOnBuyMonthClickListener(onBuyMonthClickListener);
            verticalReadView.getLockView().setOnBuyClickListener(onBuyClickListener);
            verticalReadView.getLockView().setLoginOnClickListener(onLoginClickListener);
            verticalReadView.getLockView().setOnAutoCheckClickListener(onAutoCheckListener);
            verticalReadView.getLockView().setOnBuyMonthClickListener(onBuyMonthClickListener);

            // Eye protection is a translucent overlay view: alpha 0.3 when on, 0 when off, with
            // the choice saved in preferences.
            mCbProtectEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        sharedPrefUtil.setProtectEyeMode(true);
                        mAlpha = 0.3f;
                    } else {
                        mAlpha = 0.0f;
                        sharedPrefUtil.setProtectEyeMode(false);
                    }
                    mFilterView.setAlpha(mAlpha);
                    mFilterView.invalidate();
                }
            });

            // Checking follows the system brightness. Unchecking reapplies the stored app
            // brightness, using the device brightness lookup (given 120 as its fallback) as the
            // default.
            cb_bright_follow_system.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (cb_bright_follow_system.isChecked()) {
                    DisplayUtil.setFollowSystemBrightness(this);
                    sharedPrefUtil.putBoolean(IS_FOLLOW_SYSTEM, true);
                } else {
                    int brightness = sharedPrefUtil.getBrightness(DeviceUtil.getScreenBrightness(mContext, 120));
                    DisplayUtil.setBrightness(this, brightness);
                    sharedPrefUtil.putBoolean(IS_FOLLOW_SYSTEM, false);
                }
            });

            btnPreviewClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    onBackPressed();
                }

            });

            // Created before loadMenuOptionValue, because change listeners that method can trigger
            // call into it.
            menuOptionValueChangedListener = new ReadMenuOptionValueChangedCallback();
            loadMenuOptionValue();
            doClicks();
            extraViewsInited = true;
        }
    }

    /**
     * Builds a one-chapter placeholder ("第一章", chapterId, word_count -1) and starts loading;
     * isCanDo and showError treat word_count -1 as the directory not being loaded yet.
     */
    private void prepare() {
        BookDirectoryList book = new BookDirectoryList();
        BookDirectoryList.Chatper chatper = book.new Chatper();
        chatper.name = "第一章";
        chatper.id = chapterId;
        chatper.word_count = -1;
        chapters.add(chatper);
        start();
    }

    /**
     * The download URL is fontURL plus the file name, and DownloadService does the download. The
     * font radio group is reset 500 ms later, so it shows the font still in use rather than the
     * one being fetched.
     */
    private void downloadFontFile(String fontFileName) {
        MessageUtil.showMessageInActivity(TAG, START_DOWNLOAD);
        Intent downloadIntent = new Intent(mContext, DownloadService.class);
        downloadIntent.putExtra("DOWN_URL", fontURL + fontFileName);
        downloadIntent.putExtra("FILE_NAME", fontFileName);
        startService(downloadIntent);
        radioGroupFontDelayClearCheck();
    }

    /**
     * Wires the menu buttons through RxView click streams with throttleFirst. Chapter navigation
     * accepts one click per 2 s and the other buttons one per 500 ms, so repeated taps cannot
     * start overlapping reloads.
     */
    private void doClicks() {
        //下一章
        RxView.clicks(findViewById(R.id.tv_next_chapter)).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe(
                new Action1<Void>() {
                    @Override
                    public void call(Void nul) {
                        goToNextChapter();
                    }
                });
        RxView.clicks(findViewById(R.id.iv_next_chapter)).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                goToNextChapter();
            }
        });
        //自动滑动
        RxView.clicks(bottomReadingMenuBar.findViewById(R.id.tv_auto_scroll)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //VIP章节不能使用自动翻页
                if (!getCurrentChapter().isVip()) {
                    // Auto-scroll is refused on locked chapters and runs in the vertical view. If
                    // that view is already active, rb_sx is saved as the previous mode, so leaving
                    // auto-scroll does not switch orientation.
                    if (readerView instanceof YView) {
                        sharedPrefUtil.putInt("AUTO_SCROLL_LAST_CHECK_RADIO_ID", R.id.rb_sx);
                        YView tangYuanReaderView = (YView) readerView;
                        isAutoScrollOn = true;
                        sharedPrefUtil.putBoolean("auto_scroll", true);
                        tangYuanReaderView.startScroll();
                    } else {
                        // From horizontal paging, the current animation button is saved, then the
                        // listener switches to vertical while isAutoScrollOn is still false. Set
                        // before the call, the flag would make the listener skip applying the
                        // orientation change. Scrolling starts 1 s later if readerView is a YView
                        // by then.
                        int lastChickRadioId = radioGroupPagerAnim.getCheckedRadioButtonId();
                        sharedPrefUtil.putInt("AUTO_SCROLL_LAST_CHECK_RADIO_ID", lastChickRadioId);
                        onPageAnimCheckedChangeListener.onCheckedChanged(radioGroupPagerAnim, R.id.rb_sx);
                        isAutoScrollOn = true;
                        readerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (readerView instanceof YView) {
                                    //如果是水平翻页转化的垂直翻页 延时1s 执行响应操作
                                    YView tangYuanReaderView = (YView) readerView;
                                    sharedPrefUtil.putBoolean("auto_scroll", true);
                                    tangYuanReaderView.startScroll();
                                }
                            }
                        }, 1000);
                    }
                    closeReadMenuBars();
                }

            }
        });
        //显示当前自动翻页滚屏速度
        tv_current_autoscroll_speed = (TextView) autoMenuBar.findViewById(R.id.tv_current_autoscroll_speed);
        //增加自动翻页滚屏速度
        View btn_add_autoscroll_speed = (View) autoMenuBar.findViewById(R.id.tv_add_autoscroll_speed);
        //减小自动翻页滚屏速度
        View btn_reduce_autoscroll_speed = (View) autoMenuBar.findViewById(R.id.tv_reduce_autoscroll_speed);
        RxView.clicks(btn_reduce_autoscroll_speed).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Lowers the speed level by one, stopping at 1, and stores the pixel speed derived
                // from it; the reduce button is disabled at level 1 and the raise button
                // re-enabled.
                if (!btn_add_autoscroll_speed.isEnabled()) {
                    btn_add_autoscroll_speed.setEnabled(true);
                }
                int fontsize = DensityUtils.dip2px(mContext, sharedPrefUtil.getFontSize(20));
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setTextSize(fontsize);
                // The glyph width gives the default line gap: a character 60 px wide gives 60 / 3
                // * 2 = 40.
                int ww = (int) paint.measureText("啊");
                int text_line_width = (int) (ww / 3) * 2; // 高度是宽度的3分之2
                int lineGap = sharedPrefUtil.getPageLineGap(text_line_width);
                int speedLevel = sharedPrefUtil.getInt("auto_scroll_speed_level", 5);
                if (speedLevel > 1) {
                    speedLevel = speedLevel - 1;
                }

                // Speed = the table value for the level × line height (font plus gap) / 60. The
                // default level 5 lowered to 4 uses speeds[3] = 38; with a 60 px font and a 40 px
                // gap, 38 × 100 / 60 = 63 after integer division.
                int autoSpeed = (int) speeds[speedLevel - 1] * (fontsize + lineGap) / 60;
                sharedPrefUtil.putInt("auto_scroll_speed", autoSpeed);
                tv_current_autoscroll_speed.setText("当前翻页速度：" + speedLevel);
                sharedPrefUtil.putInt("auto_scroll_speed_level", speedLevel);
                if (speedLevel == 1) {
                    btn_reduce_autoscroll_speed.setEnabled(false);
                }
            }
        });
        RxView.clicks(btn_add_autoscroll_speed).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Mirror of the reduce button: raises the level up to 10 and disables itself at
                // 10.
                if (!btn_reduce_autoscroll_speed.isEnabled()) {
                    btn_reduce_autoscroll_speed.setEnabled(true);
                }
                int fontsize = DensityUtils.dip2px(mContext, sharedPrefUtil.getFontSize(20));
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setTextSize(fontsize);
                int ww = (int) paint.measureText("啊");
                int text_line_width = (int) (ww / 3) * 2; // 高度是宽度的3分之2
                int lineGap = sharedPrefUtil.getPageLineGap(text_line_width);
                int speedLevel = sharedPrefUtil.getInt("auto_scroll_speed_level", 5);
                if (speedLevel < 10) {
                    speedLevel = speedLevel + 1;
                }

                int autoSpeed = (int) speeds[speedLevel - 1] * (fontsize + lineGap) / 60;
                sharedPrefUtil.putInt("auto_scroll_speed", autoSpeed);
                tv_current_autoscroll_speed.setText("当前翻页速度：" + speedLevel);
                sharedPrefUtil.putInt("auto_scroll_speed_level", speedLevel);
                if (speedLevel == 10) {
                    btn_add_autoscroll_speed.setEnabled(false);
                }
            }
        });
        //退出自动翻页
        RxView.clicks(autoMenuBar.findViewById(R.id.tv_exit_auto_scroll)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // isAutoScrollOn is cleared before hideAutoScrollMenuBar, so that method does not
                // restart scrolling. The page mode saved before auto-scroll is then restored
                // unless it was the vertical mode.
                if (readerView instanceof YView) {
                    isAutoScrollOn = false;
                    sharedPrefUtil.putBoolean("auto_scroll", false);
                    YView tangYuanReaderView = (YView) readerView;
                    tangYuanReaderView.stopScroll();
                }
                hideAutoScrollMenuBar();
                int lastCheckedId = sharedPrefUtil.getInt("AUTO_SCROLL_LAST_CHECK_RADIO_ID", R.id.rb_fz);
                if (lastCheckedId != R.id.rb_sx) {
                    onPageAnimCheckedChangeListener.onCheckedChanged(radioGroupPagerAnim, lastCheckedId);
                }
                isExitAutoMode = true;
            }
        });

        RxView.clicks(findViewById(R.id.top_bar_chapter_catalog_action)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                // The button with this id adds a bookmark for the current chapter through
                // ActionUtil; for a local book it only shows a message.
                ActionUtil.runAction(mContext, new Action() {
                    @Override
                    public void call() {
                        // 添加书签
                        if (bookId == 1) {
                            MessageUtil.showMessageInActivity(TAG, "本地书籍暂无法保存书签！");
                        } else {
                            mPresent.addBookmark(bookId, getCurrentReadChapterId());
                        }


                    }
                });
            }
        });

        RxView.clicks(findViewById(R.id.top_bar_action_back)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The top back button closes the reader at once for anonymous users, for books
                // already on the shelf and when there is no current chapter; otherwise it offers
                // the add-to-shelf dialog.
                int uid = UserManager.getInstance().getUserLoginModel().data.uid;
                if (uid == 0) {
                    finish();
                    return;
                }
                int dataType = theBookIsShelf();
                if (dataType > 0) {
                    finish();
                } else {
                    if (getCurrentChapter() == null) {
                        finish();
                    } else {
                        showCollectionDialog();
                    }
                }
            }
        });

        //上一章
        RxView.clicks(findViewById(R.id.tv_last_chapter)).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe(
                new Action1<Void>() {
                    @Override
                    public void call(Void nul) {
                        goToLastChapter();
                    }
                });
        RxView.clicks(findViewById(R.id.iv_last_chapter)).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                goToLastChapter();
            }
        });
        //目录
        RxView.clicks(findViewById(R.id.read_bottom_directory)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //打开目录
                if (bookId == 1) {
                    // Opens the directory screen at the current chapter (local books also pass the
                    // file path). The bottom menu then goes back to its directory panel for
                    // network books.
                    BookDirectoryActivity.startActivity(mContext, bookId, getCurrentReadChapterId(), mFilePath);
                } else {
                    BookDirectoryActivity.startActivity(mContext, bookId, getCurrentReadChapterId());
                }

                hiddenAll();
                if (bookId != 1) {
                    rl_directory.setVisibility(View.VISIBLE);
                }
            }
        });
        //评论
        RxView.clicks(findViewById(R.id.read_bottom_comment)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //打开评论
                if (bookId == 1) {
                    MessageUtil.showMessageInActivity(TAG, "本地书籍无评论内容！");
                } else {
                    // Comments need a real directory; isCanDo blocks the placeholder state.
                    if (isCanDo()) BookCommentAreaActivity.startActivity(mContext, bookId);
                }
            }
        });
        //缩小字体
        RxView.clicks(findViewById(R.id.btn_read_menu_reduce_font_size)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                btnEnlargeFontSize.setEnabled(true);
                // Font sizes step by 2 between 18 and 30. When getNextReduceFontSize returns the
                // same size nothing is saved; reaching 18 disables this button.
                int currentFontSize = sharedPrefUtil.getFontSize(20);
                int nextFontSize = getNextReduceFontSize(currentFontSize);
                if (nextFontSize != currentFontSize) {
                    if (nextFontSize == 18) {
                        btnReduceFontSize.setEnabled(false);
                    }

                    sharedPrefUtil.setFontSize(nextFontSize);
                    if (menuOptionValueChangedListener != null) {
                        menuOptionValueChangedListener.onFontSizeChanged(nextFontSize);
                    }

                }
            }
        });

        //放大字体
        RxView.clicks(findViewById(R.id.btn_read_menu_enlarge_font_size)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                btnReduceFontSize.setEnabled(true);
                // Same as reduce in the other direction; reaching 30 disables this button.
                int currentFontSize = sharedPrefUtil.getFontSize(20);
                int nextFontSize = getNextEnlargeFontSize(currentFontSize);
                if (nextFontSize != currentFontSize) {
                    if (nextFontSize == 30) {
                        btnEnlargeFontSize.setEnabled(false);
                    }
                    sharedPrefUtil.setFontSize(nextFontSize);
                    if (menuOptionValueChangedListener != null) {
                        menuOptionValueChangedListener.onFontSizeChanged(nextFontSize);
                    }
                }
            }
        });

        //日夜间模式
        RxView.clicks(findViewById(R.id.iv_night)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                if (mOnThemeCheckedChangeListener != null) {
                    // 69634 is the mode onThemeCheckedChangeListener stores for the night button.
                    // From any other mode this checks night, and from night it checks the gray
                    // button (69633). Checking fires that listener, which saves and applies the
                    // theme.
                    int first_mode = sharedPrefUtil.getSceneMode(69633);
                    if (first_mode != 69634) {
                        radioGroupSkinTheme.check(R.id.radio_read_menu_skin_theme_night);
                    } else {
                        radioGroupSkinTheme.check(R.id.radio_read_menu_skin_theme_gray);
                    }
                }
            }
        });
    }

    /**
     * 上一章
     */
    private void goToLastChapter() {
        // Moves to the previous chapter at progress 0 when getPreId is positive. Local chapter ids
        // count from 1 and seek-bar indexes from 0, so the previous chapter's index is id - 2;
        // from chapter 5 the label moves to index 3.
        Chapter currentChapter = getCurrentChapter();
        if (currentChapter.getPreId() > 0) {//有上一章
            if (text != null) {
                setSeekbarLocalReadProgress(Integer.valueOf(getCurrentChapter().getChapterId()) - 2, false);
            }
            chapterId = currentChapter.getPreId();

            mProgress = 0;
            start();
        }
    }

    /**
     * 下一章
     */
    private void goToNextChapter() {
        // Moves to the next chapter at progress 0 when getNextId is positive. The local label
        // index is the current id itself: chapter 5 moves it to index 5, which is chapter 6.
        Chapter currentChapter = getCurrentChapter();
        if (currentChapter.getNextId() > 0) {//有下一章
            if (text != null) {
                setSeekbarLocalReadProgress(Integer.valueOf(getCurrentChapter().getChapterId()), false);
            }
            chapterId = currentChapter.getNextId();

            mProgress = 0;
            start();
        }
    }

    /**
     * False for a null list or the single word_count -1 placeholder; an empty list counts as
     * loaded.
     */
    private boolean isCanDo() {
        if (this.chapters != null) {
            return !(this.chapters.size() == 1 && this.chapters.get(0).word_count == -1);
        }
        return false;
    }

    private void radioGroupFontDelayClearCheck() {
        // After 500 ms the selection is cleared and the saved font re-checked through
        // setCheckWithoutNotif, so the group shows the font in use.
        rl_txt_type.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_txt_type.clearCheck();
                loadMenuFont();
            }
        }, 500);
    }

    private void loadMenuFont() {
        // Maps the saved font file to its radio button. "" is the system font; an unrecognised
        // value leaves the group unchecked.
        String fontType = sharedPrefUtil.getFontType();
        if (AppConfig.heitiFontFile.equals(fontType)) {
            rl_txt_type.setCheckWithoutNotif(R.id.rb_black_font);
        } else if (AppConfig.songtiFontFile.equals(fontType)) {
            rl_txt_type.setCheckWithoutNotif(R.id.rb_songti_font);
        } else if (AppConfig.yuantiFontFile.equals(fontType)) {
            rl_txt_type.setCheckWithoutNotif(R.id.rb_yuanti_font);
        } else if (AppConfig.kaitiFontFile.equals(fontType)) {
            rl_txt_type.setCheckWithoutNotif(R.id.rb_kaiti_font);
        } else if (AppConfig.fzlthFontFile.equals(fontType)) {
            rl_txt_type.setCheckWithoutNotif(R.id.rb_fzlth);
        } else if (AppConfig.fzysFontFile.equals(fontType)) {
            rl_txt_type.setCheckWithoutNotif(R.id.rb_fangzheng_yansong_font);
        } else if ("".equals(fontType)) {
            rl_txt_type.setCheckWithoutNotif(R.id.rb_system_font);
        }

    }

    private void loadMenuOptionValue() {

        // Reflects the saved options in the menu. The radio listeners are already attached, but
        // each saved value equals what its listener would store, so they find no change and
        // nothing reloads. A checkbox listener runs only when the saved state is on.
        mCbProtectEye.setChecked(sharedPrefUtil.isProtectedEyeMode());
        if (sharedPrefUtil.getBoolean("is_follow_system", false)) {
            cb_bright_follow_system.setChecked(true);
            DisplayUtil.setFollowSystemBrightness(this);
        } else {
            cb_bright_follow_system.setChecked(false);
            int brightness = sharedPrefUtil.getBrightness(DeviceUtil.getScreenBrightness(mContext, 120));
            DisplayUtil.setBrightness(this, brightness);
        }
        // The seek bar shows the stored brightness even while the screen follows the system.
        seekBarBrightness.setProgress(sharedPrefUtil.getBrightness(DeviceUtil.getScreenBrightness(mContext, 120)));
        // Orientation 2 maps animations 33, 34 and 35 to the rb_noanim, rb_fz and rb_fg buttons,
        // the reverse of onReaderPageAnimCheckedChangeListener; any other orientation checks the
        // vertical button.
        int currentOrientation = sharedPrefUtil.getReaderPageOrientation(2);
        if (2 == currentOrientation) {
            int currentAnim = sharedPrefUtil.getReaderPagerAnim(34);
            RadioButton paperRadioButton = null;
            if (33 == currentAnim) {
                paperRadioButton = (RadioButton) radioGroupPagerAnim.findViewById(rb_noanim.getId());
            } else if (34 == currentAnim) {
                paperRadioButton = (RadioButton) radioGroupPagerAnim.findViewById(rb_fz.getId());
            } else if (35 == currentAnim) {
                paperRadioButton = (RadioButton) radioGroupPagerAnim.findViewById(rb_fg.getId());
            }
            if (paperRadioButton != null) {
                paperRadioButton.setChecked(true);
            }
        } else {
            radioGroupPagerAnim.check(rb_sx.getId());
        }

        loadMenuFont();


        int text_line_width = (int) PaintHelper.getInstance().getContentPaint().measureText("啊") / 2;
        sharedPrefUtil.getPageLineGap(text_line_width);

        // Scene modes map to theme buttons exactly as onThemeCheckedChangeListener maps buttons to
        // modes; an unknown mode leaves no button checked.
        int currentSceneMode = sharedPrefUtil.getSceneMode(69633);
        RadioButton curRadioButton = null;
        if (69633 == currentSceneMode) {
            curRadioButton = (RadioButton) radioGroupSkinTheme.findViewById(radioSkinThemeDaytime.getId());
        } else if (69635 == currentSceneMode) {
            curRadioButton = (RadioButton) radioGroupSkinTheme.findViewById(radioSkinThemeSheepSkin.getId());
        } else if (69636 == currentSceneMode) {
            curRadioButton = (RadioButton) radioGroupSkinTheme.findViewById(radioSkinThemeGreen.getId());
        } else if (69634 == currentSceneMode) {
            curRadioButton = (RadioButton) radioGroupSkinTheme.findViewById(radioSkinThemeNight.getId());
        } else if (69632 == currentSceneMode) {
            curRadioButton = (RadioButton) radioGroupSkinTheme.findViewById(R.id.radio_read_menu_skin_theme_pink);
        } else if (69631 == currentSceneMode) {
            curRadioButton = (RadioButton) radioGroupSkinTheme.findViewById(R.id.radio_read_menu_skin_theme_blue);
        } else if (69630 == currentSceneMode) {
            curRadioButton = (RadioButton) radioGroupSkinTheme.findViewById(R.id.radio_read_menu_skin_theme_sblue);
        }
        if (curRadioButton != null) {
            curRadioButton.setChecked(true);
        }


    }

    /**
     * Result code 100 answers request code 101, used when the book detail screen opened the
     * reader.
     */
    @Override
    public void finish() {
        // 记录阅读后 回到书籍详情页 刷新
        setResult(100);
        super.finish();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Progress is saved and danmaku polling stopped only when the app's process is no longer in
        // the foreground. Going to another screen of this app keeps both.
        if (isApplicationBroughtToBackground(mContext)) {
            //APP退到后台保存阅读进度
            saveReadProgress();

            stopTimer();
        }
        // Read time counts from the last onStart. It is credited in whole seconds only when the
        // reader left the launch chapter; 95,400 ms adds 95.
        totalReadTime = SystemClock.uptimeMillis() - startReadTime;
        if (mChapterIdIn != chapterId) {
            ReadTimeUtil.addReadTime((int) (totalReadTime / 1000));
        }
    }

    /**
     * 程序是否已退到后台
     *
     * @return
     */
    public boolean isApplicationBroughtToBackground(final Context context) {
        // getMyMemoryState fills in this process's importance. Anything but IMPORTANCE_FOREGROUND
        // counts as background, including merely visible states.
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processInfo);
        return processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    @Override
    protected void onDestroy() {
        // finishRead runs here only if no exit path already ran it. The danmaku helper, Timer and
        // task are released and nulled, so later startTimer calls do nothing.
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (bookEndPageView != null) {
            bookEndPageView.onDestroy();
        }
        if (!finished) {
            finishRead();
        }
        if (mPresent != null) {
            mPresent.detachView();
        }
        if (content != null) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        if (mDanMuHelper != null) {
            mDanMuHelper.release();
            mDanMuHelper = null;
        }
        if (danmakuTimer != null) {
            danmakuTimer.cancel();
            danmakuTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // The shared flag is turned off. If auto-scroll was on, the listener restores the page
        // mode used before it; isAutoScrollOn is still true, so the listener only saves the
        // preference and the next reader opens in that mode without this one reloading.
        sharedPrefUtil.putBoolean("auto_scroll", false);
        if (isAutoScrollOn) {
            int lastCheckedId = sharedPrefUtil.getInt("AUTO_SCROLL_LAST_CHECK_RADIO_ID", R.id.rb_fz);
            if (lastCheckedId != R.id.rb_sx) {
                onPageAnimCheckedChangeListener.onCheckedChanged(radioGroupPagerAnim, lastCheckedId);
            }
        }
    }

    /**
     * Reapplies the paint configuration from ReaderConfig and reloads the layout; callers store
     * the new font or config first.
     */
    protected void resetFontSize(int fontSize) {
        synchronized (this) {
            PaintHelper.getInstance().resetConfig(ReaderConfig.getInstance());
            readerView.reload(true, 0);
        }
    }

    protected void resetLineGap(int lineGap) {
        synchronized (this) {
            readerView.reload(true, 0);
        }
    }

    /**
     * Saves the position first so the newly chosen view reopens at the same chapter and progress,
     * then swaps readerView and starts loading again.
     */
    protected void resetPageOrientation(int pageOrientation) {
        synchronized (this) {
            saveReadProgress();
            resetCurrentReaderView(pageOrientation);
            Logger.d(TAG, "resetPageOrientation");
            start();
        }
    }

    public void updateMenuViewSkineTheme(int sceneMode) {
    }

    /**
     * Colours come from PaintHelper, so it is reset from the reader config before the repaint.
     */
    protected void resetColorTheme() {
        synchronized (this) {
            PaintHelper.getInstance().resetConfig(ReaderConfig.getInstance());
            readerView.requestRepaint(null);
        }
    }

    protected void resetPagerAnimation(int animation) {
        synchronized (this) {
            // Only horizontal paging has page animations; in vertical mode nothing reloads.
            if (currentPageOrientation != 1) {
                saveReadProgress();
                Logger.d(TAG, "resetPagerAnimation");
                start();
            }
        }
    }

    protected ReaderView getCurrentReaderView() {
        return readerView;
    }

    @Override
    public void onBackPressed() {

        // Back first closes open menus. Otherwise it follows the shelf rules of the top back
        // button, without the current-chapter check; showCollectionDialog still closes directly
        // when no directory is loaded.
        if (topMenuBarContainer != null && topMenuBarContainer.getVisibility() == View.VISIBLE) {
            closeReadMenuBars();
        } else {


            int uid = UserManager.getInstance().getUserLoginModel().data.uid;
            if (uid == 0) {
                super.onBackPressed();
                return;
            }
            int dataType = theBookIsShelf();
            if (dataType > 0) {
                super.onBackPressed();
            } else {
                showCollectionDialog();
            }
        }
    }

    /**
     * Returns 1 when no add-to-shelf prompt is needed: for a local book, or for a network book
     * whose shelf row has data type 2 or 5. A missing row or any other type gives 0.
     */
    private int theBookIsShelf() {
        int dataType = 1;
        if (bookId != 1) {
            BookShelfDao bookShelfDao = ReaderApplication.getInstance().getDaoSession().getBookShelfDao();
            BookShelf book = bookShelfDao.queryBuilder().where(BookShelfDao.Properties.Bookid.eq(bookId)).unique();
            if (book == null) {
                return 0;
            } else {
                dataType = book.getData_type();
                if (dataType == 2 || dataType == 5) {
                    dataType = 1;
                } else {
                    dataType = 0;
                }

            }

        }

        return dataType;
    }

    private void showCollectionDialog() {
        // Closes directly when the book is shelved or no directory is loaded, since the shelf row
        // is built from directory data. Confirming asks the presenter to add the book with isFlag
        // true; onFinishOnAddBookshelf then writes the row and closes the reader.
        if (theBookIsShelf() > 0 || mBookDirectoryList == null || mBookDirectoryList.data == null) {
            finishRead();
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("加入书架");
            builder.setMessage("喜欢这本书就加入书架吧？");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishRead();
                    finish();
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mPresent.addBooshelf(bookId, true);

                    dialog.dismiss();
                    showDialog();
                }
            });
            builder.show();
        }
    }

    private void finishRead() {
        // Saves progress, frees the article and the horizontal view's memory, and unregisters the
        // battery receiver. Unregistering a receiver that is not registered throws
        // IllegalArgumentException, which is caught here. finished then tells onDestroy not to
        // repeat this.
        saveReadProgress();
        if (readerView != null && readerView.getArticle() != null)
            readerView.getArticle().freeMemory();

        if (horizontalReadView != null) {
            horizontalReadView.destroy();
            horizontalReadView.freeMemory();
        }


        if (batteryReceiver != null) {
            try {
                unregisterReceiver(batteryReceiver);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
        finished = true;
    }

    /**
     * 通过底栏和顶栏隐藏阅读菜单栏
     */
    private void closeReadMenuBars() {
        isMenuOnShow = false;
        if (text != null)
            text.setVisibility(View.GONE);
        topMenuBarContainer.setVisibility(View.GONE);
        bottomMenuBarContainer.setVisibility(View.GONE);
        // Without a notch, the status bar is hidden and the low-profile flag set; on notch devices
        // only FLAG_FORCE_NOT_FULLSCREEN is cleared.
        if (!isCutOutMode) {
            hideStatusBar();
            decodeView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    public boolean isExitAutoMode() {
        return this.isExitAutoMode;
    }

    public void setExitAutoMode(boolean isExitAutoMode) {
        this.isExitAutoMode = isExitAutoMode;
    }

    /**
     * 保存阅读进度
     */
    protected void saveReadProgress() {
        // Returns without saving in preview, before an article exists, when the view reports
        // progress -1, or when it has no current chapter id.
        if (isPreview || readerView.getArticle() == null) {
            return;
        }
        mProgress = readerView.getProgress();
        if (mProgress == -1) {
            return;
        }
        String currentReadChapterId = getCurrentReadChapterId();
        if (currentReadChapterId == null) {
            return;
        }
        chapterId = Long.parseLong(currentReadChapterId);


        UserLoginModel loginModel = UserManager.getInstance().getUserLoginModel();
        if (loginModel != null) {
            // Moving past the launch chapter marks today's daily-task key for this user.
            if (mChapterIdIn != chapterId) {
                int uid = loginModel.data.uid;
                String key = AppConfig.dayTask + DateUtils2.getToday() + uid;
                PreferenceUtils.getInstance().putBoolean(key, true);
            }
        }


        if (bookId != 1) {
            // Network books update only shelf rows for this id with priority 2 or 5; greenDAO ANDs
            // the whereOr group with the book id condition. The server bookmark is also updated
            // without a message, and the bookshelf screen is told to refresh.
            List<BookShelf> bookShelfList = ReaderApplication.getInstance()
                    .getDaoSession().getBookShelfDao().queryBuilder()
                    .where(BookShelfDao.Properties.Bookid.eq(bookId))
                    .whereOr(BookShelfDao.Properties.Priority.eq(2), BookShelfDao.Properties.Priority.eq(5))
                    .build().list();
            if (bookShelfList.size() > 0) {
                mPresent.addBookmarkNoTips(bookId, getCurrentReadChapterId());
                //书架保存
                BookShelf bs = bookShelfList.get(0);
                bs.setLastReaderTime(System.currentTimeMillis());
                bs.setLastReadChapteridName(getCurrentChapter().getChapterName());
                bs.setChapterid(Long.parseLong(getCurrentReadChapterId()));
                bs.setProgress(mProgress);
                bs.setUpdate(false);
                ReaderApplication.getInstance().getDaoSession().getBookShelfDao().update(bs);

                //发送更新书架通知
                EventBus.getDefault().post(new RefreshBookshelfEvent(""));
            }
        } else {
            // Local books match their shelf row by file path. Being on the last page stores
            // progress 100, and the chapter count is stored in the last-update chapter field.
            List<BookShelf> bookShelfList = ReaderApplication.getInstance().getDaoSession().getBookShelfDao().queryBuilder().where(BookShelfDao.Properties.FilePath.eq(mFilePath)).build().list();
            if (bookShelfList.size() > 0) {
                //书架保存
                BookShelf bs = bookShelfList.get(0);
                bs.setLastReaderTime(System.currentTimeMillis());
                bs.setLastReadChapteridName(getCurrentChapter().getChapterName());
                bs.setChapterid(Long.parseLong(getCurrentReadChapterId()));
                bs.setProgress(mProgress);
                if (readerView.getArticle().isLastPage()) {
                    bs.setProgress(100);
                }

                bs.setLastUpdateChatperId((long) chapters.size());
                bs.setUpdate(false);
                ReaderApplication.getInstance().getDaoSession().getBookShelfDao().update(bs);
                EventBus.getDefault().post(new RefreshBookshelfEvent(""));
            }
        }
    }

    protected String getCurrentReadChapterId() {
        return readerView.getCurrentChapterID();
    }

    protected Chapter getCurrentChapter() {
        return readerView.getCurrentChapter();
    }

    /**
     * Switches views without loading: the previous article's memory is freed first, and the new
     * view gets the tap callback and the end page. start() has to follow to show content.
     */
    private void resetCurrentReaderView(int pageOrientation) {
        currentPageOrientation = pageOrientation;
        if (readerView != null && readerView.getArticle() != null)
            readerView.getArticle().freeMemory();
        if (currentPageOrientation == 1) {
            verticalReadView.setVisibility(View.VISIBLE);
            verticalReadView.setOnRectClickCallback(this);
            horizontalReadView.setVisibility(View.GONE);
            this.readerView = verticalReadView;
        } else {
            verticalReadView.setVisibility(View.GONE);
            horizontalReadView.setVisibility(View.VISIBLE);
            horizontalReadView.setOnRectClickCallback(this);
            this.readerView = horizontalReadView;
        }
        if (!isPreview) {
            readerView.setBookEndView(getBookEndPageView());
        }
    }

    private void setViewIndex(int viewIndex) {
        // Switches by index: 0 vertical, 1 horizontal, any other value leaves readerView
        // unchanged. Unlike resetCurrentReaderView, it frees no memory and attaches no end page.
        switch (viewIndex) {
            case 0:
                verticalReadView.setVisibility(View.VISIBLE);
                horizontalReadView.setVisibility(View.GONE);
                verticalReadView.setOnRectClickCallback(this);
                this.readerView = verticalReadView;
                break;
            case 1:
                verticalReadView.setVisibility(View.GONE);
                horizontalReadView.setVisibility(View.VISIBLE);
                horizontalReadView.setOnRectClickCallback(this);
                this.readerView = horizontalReadView;
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏底部菜单的所有子面板
     */
    private void hiddenAll() {
        // The label is hidden as well; it is null for network books.
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
        if (text != null) {
            text.setVisibility(View.GONE);

        }
    }

    /**
     * 底部菜单按钮切换
     */
    public void actionButtonClick(View view) {
        // Shows one bottom sub-panel after hiding the others. The progress panel is visible only
        // for local books, where text exists.
        switch (view.getId()) {
            case R.id.read_bottom_anim:
                hiddenAll();
                rl_anim.setVisibility(View.VISIBLE);
                break;
            case R.id.read_bottom_progress:
                hiddenAll();
                text.setVisibility(View.VISIBLE);
                rl_local_book_progress.setVisibility(View.VISIBLE);
                // Before moveStep is known, the layout gets 500 ms. The first call measures the
                // seek bar and sets moveStep; a second call, made only while the label still has
                // no measured width, places it using that step.
                if (moveStep == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setSeekbarLocalReadProgress(Integer.valueOf(getCurrentChapter().getChapterId()) - 1, false);
                            //布局显示出来后，重新测量设置本地书籍进度
                            if (text.getMeasuredWidth() == 0) {
                                setSeekbarLocalReadProgress(Integer.valueOf(getCurrentChapter().getChapterId()) - 1, false);
                            }
                        }
                    }, 500);
                } else {
                    setSeekbarLocalReadProgress(Integer.valueOf(getCurrentChapter().getChapterId()) - 1, false);
                }


                break;
            case R.id.read_chapter_setting:
                hiddenAll();
                rl_setting.setVisibility(View.VISIBLE);
                break;
            //字体设置
            case R.id.tv_font_setting:
                hiddenAll();
                rl_txt_type.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Steps 18→20→…→30 by 2. 30 and any size outside the list come back unchanged, which the
     * caller reads as no change.
     */
    private int getNextEnlargeFontSize(int currentFontSize) {
        switch (currentFontSize) {
            case 18:
                currentFontSize = 20;
                break;
            case 20:
                currentFontSize = 22;
                break;
            case 22:
                currentFontSize = 24;
                break;
            case 24:
                currentFontSize = 26;
                break;
            case 26:
                currentFontSize = 28;
                break;
            case 28:
                currentFontSize = 30;
                break;
        }

        return currentFontSize;
    }

    /**
     * Steps 30→28→…→18 by 2. 18 and any unlisted size come back unchanged.
     */
    private int getNextReduceFontSize(int currentFontSize) {

        switch (currentFontSize) {
            case 20:
                currentFontSize = 18;
                break;
            case 22:
                currentFontSize = 20;
                break;
            case 24:
                currentFontSize = 22;
                break;
            case 26:
                currentFontSize = 24;
                break;
            case 28:
                currentFontSize = 26;
                break;
            case 30:
                currentFontSize = 28;
                break;
        }
        return currentFontSize;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadBook(LoadBookEvent event) {
        needLoadBookNetwork = true;
    }


    /**
     * 退出自动翻页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitAutoScrollModeEvent(ExitAutoScrollModeEvent event) {
        // Same steps as the exit button: stop the vertical scroll, hide the bar, restore the
        // earlier page mode unless it was vertical, and mark the exit.
        if (readerView instanceof YView) {
            isAutoScrollOn = false;
            sharedPrefUtil.putBoolean("auto_scroll", false);
            YView tangYuanReaderView = (YView) readerView;
            tangYuanReaderView.stopScroll();
        }
        hideAutoScrollMenuBar();
        int lastCheckedId = sharedPrefUtil.getInt("AUTO_SCROLL_LAST_CHECK_RADIO_ID", R.id.rb_fz);
        if (lastCheckedId != R.id.rb_sx) {
            onPageAnimCheckedChangeListener.onCheckedChanged(radioGroupPagerAnim, lastCheckedId);
        }
        isExitAutoMode = true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickDanmakuItemEvent(ClickDanmakuEevent event) {
        if (event != null) {
            DanmakuModel info = event.danMuModel;

            // horn_target "2" opens the author page, "3" opens the item's url in a web view when
            // it is not empty, and "1" or any other value opens the book detail page.
            switch (info.horn_target) {
                case "2":
                    String authorId = info.author_id;
                    AuthorPageActivity.startActivity(this, authorId, "", 1);
                    break;
                case "3":
                    if (!TextUtils.isEmpty(info.url)) {
                        WebViewActivity.startActivity(this, info.url);
                    }
                    break;
                case "1":
                default:
                    String bookId = info.book_id;
                    BookDetailActivity.startActivity(this, bookId, "", 0);
                    break;
            }
        }
    }

    // 章节数据处理
    private void start() {
        // Turns chapters into arrayList and loads readerView. The mapping step runs under the
        // schedulers RxTransformers.applySchedulers applies and reads chapterId,
        // mBookDirectoryList and needLoadBookNetwork. onNext then refetches, falls back to the
        // first chapter, or loads.
        Observable.just(chapters)
                .map(new Func1<List<BookDirectoryList.Chatper>, List<Chapter>>() {
                    @Override
                    public List<Chapter> call(List<BookDirectoryList.Chatper> volumes) {
                        // A reused list is assumed to contain chapterId; only a rebuild checks it.
                        hasChapterId = true;

                        if (arrayList.size() == 0 || needLoadBookNetwork) {
                            hasChapterId = false;
                            if (arrayList.size() > 0) {
                                arrayList.clear();
                            }
                            // Any is_jingpin value other than "N", including null, counts as
                            // jingpin.
                            boolean is_jingpin = !"N".equals(mBookDirectoryList.data.is_jingpin);
                            for (BookDirectoryList.Chatper chatper : volumes) {
                                Chapter chapter = new Chapter();
                                chapter.setFilePath(mFilePath);
                                chapter.setLocal(bookId == 1);
                                chapter.setOffset(chatper.offset);
                                chapter.setIs_jingpin(is_jingpin);
                                chapter.setLineNumber(chatper.line_number);
                                chapter.setBookId(bookId + "");
                                chapter.setChapterId(chatper.id + "");
                                chapter.setBookName(mBookDirectoryList.data.book_name);
                                chapter.setNovelFirstType(mBookDirectoryList.data.category_name_1);
                                chapter.setNovelSecondType(mBookDirectoryList.data.category_name_2);
                                chapter.setBookVip("Y".equals(mBookDirectoryList.data.vip));
                                chapter.setChapterPayType("Y".equals(chatper.vip));
                                chapter.setChaptPrice(chatper.price);
                                chapter.setCode(chatper.code);
                                if (null != chatper.price_extend) {
                                    chapter.setType(chatper.price_extend.type);
                                    chapter.setOri_price(chatper.price_extend.ori_price);
                                    chapter.setCur_price(chatper.price_extend.cur_price);
                                    chapter.setOld_month_price(chatper.price_extend.old_month_price);
                                    chapter.setNew_month_price(chatper.price_extend.new_month_price);
                                }
                                String chap_name = chatper.name;
                                if (TextUtils.isEmpty(chap_name)) {
                                    chap_name = "无标题";
                                }
                                chapter.setPrice(chatper.price);
                                // A chapter is locked unless its free field equals 1.
                                chapter.setVip(chatper.free != 1);
                                chapter.setNextId(chatper.next_id);
                                chapter.setPreId(chatper.last_id);
                                chapter.setChapterName(chap_name);

                                // A locked requested chapter is remembered as pending, so the buy
                                // button can choose a dialog without reading the lock view text.
                                if (chatper.id == chapterId) {
                                    hasChapterId = true;
                                    if (chapter.isVip()) {
                                        mCurrentChapter = chapter;
                                    }
                                }

                                arrayList.add(chapter);
                            }

                        }
                        return arrayList;
                    }
                }).compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<List<Chapter>>() {
                    @Override
                    public void onNext(List<Chapter> t) {
                        // An empty list does nothing; otherwise the previous article's memory is
                        // freed before loading.
                        if (arrayList != null && arrayList.size() != 0) {
                            if (readerView != null && readerView.getArticle() != null) {
                                readerView.getArticle().freeMemory();
                            }

                            if (arrayList != null) {

                                // If a requested chapter is missing from the directory, a network
                                // book drops its cached directory and refetches once; if it is
                                // still missing, the first chapter opens. A local book stops
                                // without loading.
                                if (chapterId > 0) {

                                    // Example: a network book launched at chapter 900, which the
                                    // directory lacks. The first pass drops the cache and
                                    // refetches; if the fresh directory still lacks it, chapterId
                                    // becomes the first entry, at progress 0.
                                    if (!hasChapterId) {
                                        if (bookId != 1 && !directoryRefetched) {
                                            directoryRefetched = true;
                                            arrayList.clear();
                                            removeCache();
                                            mPresent.getBookDirectory(bookId);
                                            return;
                                        }
                                        if (bookId == 1) {
                                            return;
                                        }
                                        chapterId = Long.parseLong(arrayList.get(0).getChapterId());
                                        mProgress = 0;
                                    }
                                }
                                // The chapter id, as text, is passed to loadArticle in the url
                                // argument.
                                String dataUrl = "" + chapterId;
                                if (readerView == null) {
                                    return;
                                }
                                // Recorded here so onGlobalLayout compares later bar changes
                                // against the state at load time.
                                lastNavigationBarShowStatus = NavigationBarUtils.hasNavigationBar(ReaderMainActivity.this);

                                // A view that is not laid out yet has width 0, so loading waits
                                // for its first layout pass. The one-shot listener removes itself,
                                // using the method from API 16 or the older name.
                                if (readerView.getWidth() <= 0) {
                                    readerView.getViewTreeObserver().addOnGlobalLayoutListener(
                                            new ViewTreeObserver.OnGlobalLayoutListener() {

                                                @Override
                                                public void onGlobalLayout() {
                                                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                                                        readerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                    } else {
                                                        readerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                    }

                                                    // The loading dialog stays up while only the
                                                    // placeholder exists.
                                                    readerView.loadArticle((int) bookId, dataUrl, arrayList, mProgress);
                                                    if (isCanDo()) hideDialog();
                                                }
                                            });
                                } else {
                                    readerView.loadArticle((int) bookId, dataUrl, arrayList, mProgress);
                                    if (isCanDo()) hideDialog();

                                    // Marks that a logged-in user reached the reading screen; this
                                    // is set only on the immediate-load path.
                                    if (userId > 0) {
                                        PreferenceUtils.getInstance().putBoolean("READ_UI_USER_IS_LOGIN", true);
                                    }

                                }
                            }
                            //第一次加载书籍
                            isFirstShowContent = true;
                        }

                    }
                });


    }

    private void removeCache() {
        // Deletes the cached directory under the same per-user key as showBookDirectory, so the
        // next getBookDirectory fetches fresh data.
        UserLoginModel loginModel = UserManager.getInstance().getUserLoginModel();
        String cacheUrl = "chapters" + loginModel.data.uid;
        String dataKEY = CacheKeyBuilder.build("book-toc", bookId, cacheUrl);
        DiskCache.getDefault(mContext).remove(dataKEY);
    }

    public View getBookEndPageView() {
        // Created once per activity and shared by both reader views.
        if (bookEndPageView == null) {
            bookEndPageView = new BookEndPageView(this, bookId + "");
        }
        return bookEndPageView.getContentView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read time restarts at each onStart. Danmaku polling starts 5 s later and does nothing if
        // the activity was destroyed in the meantime.
        startReadTime = SystemClock.uptimeMillis();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startTimer();
            }
        }, 5000);
    }

    private int getReadBookProgress(int i, String bookId) {

        return 0;
    }

    @Override
    public void hideMenu() {
        closeReadMenuBars();
    }

    /**
     * 自动翻页条是否打开
     *
     * @return
     */
    public boolean isAutoScrollMenuShow() {
        // The auto-scroll bar shares its container with the pop layer, so this reports that
        // container's visibility.
        return reader_autoscroll_menu_container.getVisibility() == View.VISIBLE;
    }

    @Override
    public void menuRectClick() {

        // Tap on the menu area of the reader. Taps within 500 ms of the last accepted one are
        // dropped. In auto-scroll mode the tap toggles the auto-scroll bar, which also pauses or
        // resumes scrolling; otherwise it toggles the reading menus.
        if (bottomMenuBarContainer != null && popLayerContainer != null) {
            // 粗暴的只记录时间来处理防抖动
            if ((System.currentTimeMillis() - lastMenuChangeTime) < menuChangeIntervalTime) {
                return;
            }

            lastMenuChangeTime = System.currentTimeMillis();
            if (bottomMenuBarContainer.getChildCount() > 0) {
                isBottomMenuContainerEmpty = false;
            }
            if (popLayerContainer.getChildCount() > 0) {
                isPopLayerContainerEmpty = false;
            }

            //自动翻页时菜单分支
            if (isAutoScrollOn) {
                if (reader_autoscroll_menu_container.getVisibility() == View.VISIBLE) {
                    hideAutoScrollMenuBar();
                } else {
                    showAutoScrollMenuBar();
                }
                return;
            }

            //非自动翻页模式菜单分支
            if (isMenuOnShow) {
                closeReadMenuBars();
            } else {
                showReadMenuBars();
            }

        }
    }

    /**
     * 显示自动滑屏菜单条
     */
    private void showAutoScrollMenuBar() {
        // Shows the stored speed level (default 5) and pauses scrolling while the bar is open,
        // turning the auto_scroll flag off with it.
        if (tv_current_autoscroll_speed != null) {

            tv_current_autoscroll_speed.setText("当前翻页速度：" + sharedPrefUtil.getInt("auto_scroll_speed_level", 5));
        }
        reader_autoscroll_menu_container.setVisibility(View.VISIBLE);
        if (isAutoScrollOn && readerView instanceof YView) {
            sharedPrefUtil.putBoolean("auto_scroll", false);
            YView tangYuanReaderView = (YView) readerView;
            tangYuanReaderView.stopScroll();
        }
    }

    /**
     * 隐藏自动翻页菜单条
     */
    private void hideAutoScrollMenuBar() {
        reader_autoscroll_menu_container.setVisibility(View.GONE);
        // Resumes scrolling only while auto-scroll is still on, which is why the exit paths clear
        // isAutoScrollOn before calling this.
        if (isAutoScrollOn && readerView instanceof YView) {
            sharedPrefUtil.putBoolean("auto_scroll", true);
            YView tangYuanReaderView = (YView) readerView;
            tangYuanReaderView.startScroll();
        }
    }

    /**
     * 通过底栏和顶栏显示阅读菜单栏
     */
    public void showReadMenuBars() {
        // The menus stay closed while only the placeholder directory exists. Without a notch, the
        // status bar is shown with the layout-fullscreen flag; on notch devices
        // FLAG_FORCE_NOT_FULLSCREEN is set.
        if (isCanDo()) {
            isMenuOnShow = true;

            showTopMenuBar();
            showBottomMenuBar();


            if (!isCutOutMode) {
                showStatusBar();
                decodeView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            }
        }
    }

    /**
     * 显示底部bar
     */
    public void showBottomMenuBar() {
        if (!isPreview) {
            // Toggles: a visible bar is hidden, otherwise it opens on the directory tab. For local
            // books the progress seek bar is sized to the chapter list and placed at the current
            // chapter; 120 chapters and chapter id 37 give max 119 and progress 36.
            if (bottomMenuBarContainer.getVisibility() == View.VISIBLE) {
                bottomMenuBarContainer.setVisibility(View.GONE);
            } else {
                radioGroupBottom.check(R.id.read_bottom_directory);
                hiddenAll();
                if (bookId != 1) {
                    rl_directory.setVisibility(View.VISIBLE);
                } else {
                    seekBarLocalBookProgress.setMax(chapters.size() - 1);
                    int nextProgress = Integer.valueOf(getCurrentChapter().getChapterId());
                    seekBarLocalBookProgress.setProgress(nextProgress - 1);

                }

                bottomMenuBarContainer.setVisibility(View.VISIBLE);

            }
        }

    }

    /**
     * 显示顶部bar
     */
    public void showTopMenuBar() {
        if (!isPreview) {

            // Toggles the top bar and, when showing it, writes the current chapter name into the
            // title view.
            if (topMenuBarContainer.getVisibility() == View.VISIBLE) {
                topMenuBarContainer.setVisibility(View.GONE);
            } else {
                topMenuBarContainer.setVisibility(View.VISIBLE);
                setTopBarChapterName(getCurrentChapter().getChapterName());
            }
        }

    }

    /**
     * 设置阅读菜单顶栏中的章节名称
     *
     * @param chapterName
     */
    public void setTopBarChapterName(String chapterName) {
        // The title view shows the chapter name, not the book name.
        top_bar_book_name.setText(chapterName);
    }

    /**
     * Taps on the page-turn regions close any open menus.
     */
    @Override
    public void nextPageRectClick() {
        closeReadMenuBars();
    }

    @Override
    public void previousPageRectClick() {
        closeReadMenuBars();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // With the volume-key preference on, volume up goes back a page and volume down forward,
        // and the key-down is consumed; otherwise keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
                keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (sharedPrefUtil.isUseVolumeKeyPager()) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    performPreviewPage();
                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    performNextPage();
                }
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
                keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Consumes the matching key-up too when volume paging is on, so neither half of the
            // key press reaches the default handling.
            if (sharedPrefUtil.isUseVolumeKeyPager()) {
                result = true;
            } else {
                result = super.onKeyUp(keyCode, event);
            }
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    protected void performPreviewPage() {
        // trunpage(false) goes back a page; trunpage(true) goes forward.
        readerView.trunpage(false);
    }

    protected void performNextPage() {
        readerView.trunpage(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetFirstPayEvent(ReadPageFirstPayEvent event) {
        String chargeContent = null;
        CommonConfigData configData = MainActivity.sCommonConfigData;
        if (configData != null) {
            // The first entry of content_page_notice supplies this first-payment text and the
            // second entry the first-reward text; without config a built-in text is used. The
            // dialog cannot be cancelled by back or an outside touch, and both buttons are
            // tracked.
            chargeContent = configData.data.content_page_notice.get(0).msg_1;
        } else {
            chargeContent = "首次充值，你充多少，我送多少";
        }
        final String dialogContent = chargeContent;
        AlertDialog.Builder builder = new AlertDialog.Builder(ReaderMainActivity.this);
        builder.setTitle("提示");
        builder.setMessage(dialogContent);
        builder.setCancelable(false);
        builder.setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("阅读页", "首次付费拒绝"));
            }
        });
        builder.setPositiveButton("去充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳转充值页面
                StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("阅读页", "首次付费去充值"));
                RechargeActivity.startActivity(mContext);
            }
        });
        builder.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetFirstRewardEvent(ReadPageFirstRewardEvent event) {
        String chargeContent = null;
        CommonConfigData configData = MainActivity.sCommonConfigData;
        if (configData != null) {
            chargeContent = configData.data.content_page_notice.get(1).msg_1;
        } else {
            chargeContent = "作者码字不易，跪求打赏！首次打赏任意金额，赠300代金券！";
        }
        final String dialogContent = chargeContent;
        AlertDialog.Builder builder = new AlertDialog.Builder(ReaderMainActivity.this);
        builder.setTitle("提示");
        builder.setMessage(dialogContent);
        builder.setCancelable(false);
        builder.setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("阅读页", "百章拒绝打赏"));
            }
        });
        builder.setPositiveButton("慷慨赏赐", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳转打赏页面
                StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("阅读页", "百章打赏"));
                // Confirming opens the reward dialog and also starts the reward screen for this
                // book.
                RewardBookDialog.getInstance().showMedalDialog(ReaderMainActivity.this, mHandler);
                RewardActivity.start(ReaderMainActivity.this, bookId + "");
            }
        });
        builder.show();
    }

    public int getOnBookIsBuyed() {
        // Whole-book purchase flag from the directory; needs a loaded directory.
        return mBookDirectoryList.data.is_buy_onebook;
    }

    private void subcribeByChapter() {
        // Subscribes the chapter that getSubscriptChapter returns, with the current access token;
        // the presenter answers through successSubscribe or failSubscribe.
        showDialog();
        ChapterSubscribeBean subscribeBean = new ChapterSubscribeBean();
        subscribeBean.access_token = ReaderApplication.getInstance().getToken();
        subscribeBean.app_key = "YOUR_APP_KEY";
        subscribeBean.chapter_ids = getSubscriptChapter().getChapterId();
        mPresent.subscribe(bookId, subscribeBean);
    }

    /**
     * 显示购买全本对话框
     */
    private void showBuyOneBookDialog() {
        // The amount shown as left is the cash balance only, without coupons, and 0 when no
        // account is cached.
        final AcountInfoResult result = MainActivity.sAcountInfoResult;
        int rest = 0;
        if (result != null) {
            rest = result.data.account.balance;
        }

        BookDetail.DataBean.OneBookBean oneBookBean = null;
        if (mBookDirectoryList.data != null && mBookDirectoryList.data.onebook != null) {
            oneBookBean = mBookDirectoryList.data.onebook;
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<font color=\"#f36421\">");
        if (oneBookBean != null) {

            // The title is an HTML price line. A sale gets the time-limited prefix; otherwise a
            // jingpin book gets a member prefix for is_member 2 or 3. With is_sale 1 and kb 300 it
            // reads "限时特惠：300K币".
            if (oneBookBean.is_sale == 1) {
                stringBuilder.append("限时特惠：");
            } else if ("Y".equals(mBookDirectoryList.data.is_jingpin)) {
                switch (mBookDirectoryList.data.is_member) {
                    default:
                        break;
                    case 2:
                        stringBuilder.append("初心优惠：");
                        break;
                    case 3:
                        stringBuilder.append("包月优惠：");
                        break;
                }

            } else {

                switch (mBookDirectoryList.data.is_member) {
                    default:
                        break;
                }
            }
            stringBuilder.append(oneBookBean.kb);
            stringBuilder.append("K币</font>  ");
        }

        Spanned spanned = Html.fromHtml(stringBuilder.toString());
        Spanned restSpanned = Html.fromHtml(rest + "K币");
        BuyBookByKBDialog.Builder builder = new BuyBookByKBDialog.Builder(mContext)
                .setTitle(spanned)
                .setKbLeft(restSpanned, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        int balance = 0;
                        if (MainActivity.sAcountInfoResult != null) {
                            balance = MainActivity.sAcountInfoResult.data.account.balance;
                        }
                        // Confirming compares the cash balance with the lock view's price. Too
                        // little shows a recharge prompt; enough shows the loading dialog and buys
                        // the whole book through the presenter.
                        if (balance < readerView.getLockView().getPrice()) {
                            AlertDialog.Builder balanceNotEnoughDialog = new AlertDialog.Builder(mContext);
                            balanceNotEnoughDialog.setTitle("余额不足");
                            balanceNotEnoughDialog.setMessage("您购买的书籍售价" + readerView.getLockView().getPrice() + "K币，当前可用余额" + balance + "K币，是否去充值？");
                            balanceNotEnoughDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            balanceNotEnoughDialog.setPositiveButton(Html.fromHtml("去充值"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    RechargeActivity.startActivity(mContext);
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog notEnoughDialog = balanceNotEnoughDialog.create();
                            notEnoughDialog.show();
                            notEnoughDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                            notEnoughDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#f36421"));
                        } else {
                            showDialog();
                            mPresent.subscribeForSingleBook(bookId);
                        }
                    }
                })
                .setCancelButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // When a sale or discount prefix was added, the old price oldkb becomes the dialog
        // message.
        if (oneBookBean != null && (oneBookBean.is_sale == 1 || stringBuilder.toString().contains("优惠"))) {
            builder.setMessage(mBookDirectoryList.data.onebook.oldkb + "K币");
        }
        BuyBookByKBDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 显示购买全本还是按章购买Dialog
     */
    private void showSelectTypeDialog() {

        // Offered when the reader has already bought some chapters of a book that also has a
        // whole-book offer.
        AlertDialog.Builder builder = new AlertDialog.Builder(ReaderMainActivity.this);
        builder.setTitle("提示");
        builder.setMessage("您曾购买过该作品部分章节，继续按章订阅还是购买整本作品？");
        builder.setNegativeButton("按章购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                subcribeByChapter();
            }
        });
        builder.setPositiveButton("全本购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showBuyOneBookDialog();
            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void setSeekbarLocalReadProgress(int progress, boolean fromUser) {
        // For local books: places the percentage label above the seek-bar thumb and fills in the
        // percentage. Until moveStep is known, a call only measures.
        if (moveStep != 0) {
            // The label centre is progress × moveStep + bar left + left padding + half the thumb
            // width; the label spans 35 dp either side of it and runs from 15 dp to 50 dp from the
            // top.
            int offset = (int) (progress * moveStep) +
                    seekBarLocalBookProgress.getLeft() + seekBarLocalBookProgress.getPaddingLeft() +
                    seekBarLocalBookProgress.getThumb().getMinimumWidth() / 2;

            int top = DensityUtils.dip2px(mContext, 15);
            int bottom = DensityUtils.dip2px(mContext, 50);
            int offset2 = DensityUtils.dip2px(mContext, 35);

            text.layout(offset - offset2, top, offset + offset2, bottom);

            text.setPadding(0, DensityUtils.dip2px(mContext, 5), 0, 0);


            // Chapter share as a percentage; index 36 of 120 chapters gives 30.0.
            float compute = (float) progress / chapters.size() * 100.0f;

            if (!fromUser) {
                // When the position was not set by a drag, the in-chapter progress adds part of
                // one chapter: progress 50 with 120 chapters adds 0.4167, giving 30.4167.
                compute = (float) (compute + readerView.getProgress() * 1.0 / chapters.size());
            }

            // Rounded to two decimals, here 30.42%.
            BigDecimal bd = new BigDecimal(compute).setScale(2, BigDecimal.ROUND_HALF_DOWN);//保留两位小数
            text.setText(bd.toString() + "%");

        } else {
            if (seekBarLocalBookProgress.getMeasuredWidth() > 0) {
                // Pixels per seek-bar step: usable track width (width minus both paddings and the
                // thumb) divided by max. 1000 px wide, paddings 20 and 20, thumb 40 and max 119
                // give about 7.73. An unmeasured bar leaves moveStep at 0, so a later call tries
                // again.
                moveStep = (float) (seekBarLocalBookProgress.getMeasuredWidth() - seekBarLocalBookProgress.getPaddingLeft() - seekBarLocalBookProgress.getPaddingRight() - seekBarLocalBookProgress.getThumb().getMinimumWidth()) / seekBarLocalBookProgress.getMax();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Auto-scroll pauses when the window loses focus, for example under a dialog. It resumes
        // on regaining focus only if this handler was what paused it.
        if (hasFocus) {
            if (isAutoScrollOn && tempAutoScrollPause) {
                tempAutoScrollPause = false;
                if (readerView instanceof YView) {
                    sharedPrefUtil.putBoolean("auto_scroll", true);
                    YView tangYuanReaderView = (YView) readerView;
                    tangYuanReaderView.startScroll();
                }
            }
        } else {
            if (isAutoScrollOn && readerView instanceof YView) {
                sharedPrefUtil.putBoolean("auto_scroll", false);
                YView tangYuanReaderView = (YView) readerView;
                tangYuanReaderView.stopScroll();
                tempAutoScrollPause = true;
            }
        }
    }

    class OnLoginClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only shows a message.
            MessageUtil.showMessageInActivity(TAG, "打开登录页面");
        }

    }

    protected Chapter getSubscriptChapter() {
        // After the reader clicked back to the previous chapter, purchases and reloads target that
        // chapter instead of the current one.
        if (readerView.getArticle().isClickPreviousChapter()) {
            return readerView.getArticle().getPreviousChapter();
        } else {
            Chapter chapter = readerView.getCurrentChapter();
            return chapter;
        }
    }

    class OnAutoCheckListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Saves the auto-subscribe checkbox under AppConfig.autoSubscribeChecked and repaints
            // the lock page 500 ms later.
            CheckBox autoCheckBox = readerView.getLockView().getAutoCheckBox();
            if (autoCheckBox != null) {
                PreferenceUtils.getInstance().putBoolean(AppConfig.autoSubscribeChecked, autoCheckBox.isChecked());
            }
            rePaint();
        }

    }

    class OnBuyMonthClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Tracks the click and opens the membership dialog, passing this screen's simple class
            // name.
            StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("阅读页", "包月书库链接"));
            OpenVipDialog.getInstance()
                    .showMedalDialog(ReaderMainActivity.this, mHandler, ReaderMainActivity.this.getClass()
                            .getSimpleName());
        }

    }

    /**
     * 显示购买本章对话框
     */
    private void showBuyChapterDialog() {
        // The checkbox state is saved here under AppConfig.autoSubscribe, a different key from the
        // one the checkbox click writes.
        CheckBox autoCheckBox = readerView.getLockView().getAutoCheckBox();
        if (autoCheckBox != null) {
            PreferenceUtils.getInstance().putBoolean(AppConfig.autoSubscribe, autoCheckBox.isChecked());
        }
        // Chapters with code 18888 are bought by chapter directly. Otherwise, when a whole-book
        // offer exists and is_subscribe is 1, the reader first chooses between chapter and whole
        // book.
        if (getCurrentChapter().getCode() == 18888) {
            subcribeByChapter();
        } else {
            if (mBookDirectoryList.data.onebook != null) {
                if (mBookDirectoryList.data.is_subscribe == 1) {
                    showSelectTypeDialog();
                    return;
                }
            }
            subcribeByChapter();
        }
    }

    private void addRoomDanmaku(DanmakuEntity danmaku, boolean showOnlyDanmu) {
        // Only one of the two danmaku views is visible at a time; the helper receives the item
        // with the same flag.
        if (mDanMuHelper != null) {
            if (showOnlyDanmu) {
                mDanMuOnly.setVisibility(View.VISIBLE);
                mDanMuContainerRoom.setVisibility(View.GONE);
            } else {
                mDanMuOnly.setVisibility(View.GONE);
                mDanMuContainerRoom.setVisibility(View.VISIBLE);
            }
            mDanMuHelper.addDanmaku(danmaku, showOnlyDanmu);
        }
    }

    private void stopTimer() {
        // Keeps danmakuTimer, so the next startTimer can schedule a new task.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * 购买按钮点击处理
     */
    class OnBuyClickListener implements View.OnClickListener {

        /**
         * With no pending locked chapter, the lock view's button text decides: single chapter,
         * whole book, or else the charge screen. With a pending one, funds and offers decide, and
         * the pending chapter is then cleared so the next click goes by the lock view text.
         */
        @Override
        public void onClick(final View v) {
            ActionUtil.runActionWithCallbacks(mContext, new Action() {
                @Override
                public void call() {
                    if (mCurrentChapter == null) {
                        if (readerView.getLockView().getBuyText().contains("购买本章")) {
                            showBuyChapterDialog();
                        } else if (readerView.getLockView().getBuyText().contains("购买全本")) {
                            showBuyOneBookDialog();
                        } else {
                            IntentUtils.startChargeActivity(mContext);
                        }
                    } else if (mCurrentChapter.isVip()) {
                        AcountInfoResult result = MainActivity.sAcountInfoResult;
                        // 1 when balance plus coupons covers the price, else 3, the charge screen:
                        // balance 100, coupons 20 and price 150 leave -30, so 3.
                        int payType = result.data.account.balance + result.data.account.couponbalance - mCurrentChapter.getPrice() < 0 ? 3 : 1;
                        boolean isOpenBook = true;

                        if (mCurrentChapter.getCode() == 18888) {

                            isOpenBook = true;
                        } else {
                            // A whole-book offer with is_subscribe 0 replaces the funds decision
                            // with 2, the whole-book dialog; code-18888 chapters skip this.
                            if (getOneBookBean() != null) {
                                if (getOnBookIsSubcribe() == 0) {
                                    payType = 2;
                                    isOpenBook = false;
                                }
                            }
                        }

                        switch (payType) {
                            case 1:
                                showBuyChapterDialog();
                                break;
                            case 2:
                                showBuyOneBookDialog();
                                break;
                            case 3:
                                IntentUtils.startChargeActivity(mContext);
                                break;
                        }
                        mCurrentChapter = null;
                    }
                }
            }, new com.ixneren.reader.actions.LoginAction(mContext, true), new com.ixneren.reader.actions.DirectoryProgressAction(mContext));

        }

    }

    /**
     * 设置本地书籍选择阅读位置seekbar的滑动监听事件
     */
    class onLocalBookProgressSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only moves the label while dragging; the chapter changes when the finger lifts.
            setSeekbarLocalReadProgress(progress, fromUser);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // The seek-bar position is an index into chapters, and that chapter opens at progress
            // 0.
            chapterId = chapters.get(seekBar.getProgress()).id;

            mProgress = 0;
            start();
        }
    }

    /**
     * 亮度调节seekBar的滑动监听事件
     */
    class onBrightnessSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags count. They turn off follow-system, store the value, mark app-only
            // brightness, and apply it through the options callback.
            if (fromUser) {
                if (cb_bright_follow_system.isChecked()) {
                    cb_bright_follow_system.setChecked(false);
                    sharedPrefUtil.putBoolean(IS_FOLLOW_SYSTEM, false);
                }
                sharedPrefUtil.putBrightness(progress);
                sharedPrefUtil.setAppAloneBrightness(true);
                if (menuOptionValueChangedListener != null) {
                    menuOptionValueChangedListener.onBrightnessChanged(progress);
                }
            }


        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * 字体选择的监听事件
     */
    class onFonttypeCheckChangeListener implements MyRadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(MyRadioGroup radioGroup, int checkedId) {

            // Choosing the font already in use returns at once. The system font ("") applies
            // immediately, and another font applies when its file exists. Without the file, a
            // ".tmp" file means a download is running, a mobile network asks first, no network
            // shows a message, and any other network downloads right away.
            String lastFontName = sharedPrefUtil.getFontType();
            String newFontName = null;
            switch (checkedId) {
                case R.id.rb_system_font:  //标准字体
                    if (!"".equals(lastFontName)) {
                        newFontName = "";
                    } else {
                        return;
                    }
                    break;
                case R.id.rb_black_font:
                    if (!AppConfig.heitiFontFile.equals(lastFontName)) {
                        newFontName = AppConfig.heitiFontFile;
                    } else {
                        return;
                    }
                    break;
                case R.id.rb_songti_font:
                    if (!AppConfig.songtiFontFile.equals(lastFontName)) {
                        newFontName = AppConfig.songtiFontFile;
                    } else {
                        return;
                    }
                    break;
                case R.id.rb_yuanti_font:
                    if (!AppConfig.yuantiFontFile.equals(lastFontName)) {
                        newFontName = AppConfig.yuantiFontFile;
                    } else {
                        return;
                    }
                    break;
                case R.id.rb_kaiti_font:
                    if (!AppConfig.kaitiFontFile.equals(lastFontName)) {
                        newFontName = AppConfig.kaitiFontFile;
                    } else {
                        return;
                    }
                    break;
                case R.id.rb_fzlth:
                    if (!AppConfig.fzlthFontFile.equals(lastFontName)) {
                        newFontName = AppConfig.fzlthFontFile;
                    } else {
                        return;
                    }
                    break;
                case R.id.rb_fangzheng_yansong_font:
                    if (!AppConfig.fzysFontFile.equals(lastFontName)) {
                        newFontName = AppConfig.fzysFontFile;
                    } else {
                        return;
                    }
                    break;
                default:
                    return;
            }

            if (!TextUtils.isEmpty(newFontName)) {  //非标准字体
                File font = FileUtils2.getFontFile(newFontName);
                String networkType = NetworkUtils.getNetworkType(mContext);
                if (font == null) { // 字体文件不存在
                    File tempFile = FileUtils2.getFontFile(newFontName + ".tmp");
                    if (tempFile != null) {
                        MessageUtil.showMessageInActivity(TAG, DOWNLOADING);
                        radioGroupFontDelayClearCheck();
                        return;
                    }

                    // A network type containing "G" counts as mobile data and needs confirmation;
                    // cancelling restores the radio group to the font in use.
                    if (networkType.contains("G")) {
                        final String tmpFont = newFontName;
                        DialogUtils.showAlertDialog(mContext, "提示", "当前网络为移动网络，下载将消耗您的流量，你确定要下载字体文件吗？", "取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        radioGroupFontDelayClearCheck();
                                    }
                                }, "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //开启下载进程
                                        downloadFontFile(tmpFont);
                                    }
                                });
                    } else if (networkType.equals("NETWORK_NO")) {
                        MessageUtil.showMessageInActivity(TAG, "无法下载，请检查网络设置是否正确");
                    } else {
                        downloadFontFile(newFontName);
                    }
                } else { //字体文件在手机中存在
                    //替换字体并reload
                    sharedPrefUtil.setFontType(newFontName);
                    resetFontSize(1);
                }
            } else {  //系统自带字体  不需下载
                sharedPrefUtil.setFontType(newFontName);
                resetFontSize(1);
            }

        }
    }

    /**
     * 设置翻页动画的监听事件
     */
    class onReaderPageAnimCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Maps the checked button to an orientation and an animation. rb_sx is vertical (1)
            // and keeps the saved animation; the others are horizontal (2) with animation 33, 34
            // or 35. Unknown ids mean horizontal with 34.
            int pageOrientation = 2;
            int pageAnim = 34;
            boolean paperOrientationIsChanged = false;
            int curPageAnim = sharedPrefUtil.getReaderPagerAnim(34);
            switch (i) {
                case R.id.rb_sx:
                    pageOrientation = 1;
                    pageAnim = curPageAnim;
                    break;
                case R.id.rb_noanim:
                    pageAnim = 33;
                    break;
                case R.id.rb_fz:
                    pageAnim = 34;
                    break;
                case R.id.rb_fg:
                    pageAnim = 35;
                    break;
                default:
                    break;
            }
            // An orientation change is always saved but applied only outside auto-scroll, which
            // lets onDestroy use this listener to save the pre-scroll mode without reloading.
            if (sharedPrefUtil.getReaderPageOrientation(2) != pageOrientation) {
                paperOrientationIsChanged = true;
                if (!isAutoScrollOn) {
                    menuOptionValueChangedListener.onPageOrientationChanged(pageOrientation);
                }
                sharedPrefUtil.saveReaderPageOrientation(pageOrientation);
            }
            // A horizontal animation change is saved, and applied only when the orientation stayed
            // the same, so one click never triggers two reloads.
            if (2 == pageOrientation && curPageAnim != pageAnim) {
                sharedPrefUtil.saveReaderPagerAnim(pageAnim);
                if (!isAutoScrollOn && menuOptionValueChangedListener != null && !paperOrientationIsChanged) {
                    menuOptionValueChangedListener.onPagerAnimChanged(pageAnim);
                }

            }

        }
    }

    class onThemeCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Unknown ids fall back to 69633, the gray button's mode; nothing happens when the
            // mode equals the saved one.
            int sceneMode = 69633;
            switch (i) {
                case R.id.radio_read_menu_skin_theme_gray:
                    sceneMode = 69633;
                    break;
                case R.id.radio_read_menu_skin_theme_yellow:
                    sceneMode = 69635;
                    break;
                case R.id.radio_read_menu_skin_theme_green:
                    sceneMode = 69636;
                    break;
                case R.id.radio_read_menu_skin_theme_pink:
                    sceneMode = 69632;
                    break;
                case R.id.radio_read_menu_skin_theme_blue:
                    sceneMode = 69631;
                    break;
                case R.id.radio_read_menu_skin_theme_sblue:
                    sceneMode = 69630;
                    break;
                case R.id.radio_read_menu_skin_theme_night:
                    sceneMode = 69634;
                    break;
            }
            if (sharedPrefUtil.getSceneMode(69633) != sceneMode) {
                updateMenuViewSkineTheme(sceneMode);
                sharedPrefUtil.putSceneMode(sceneMode);
                menuOptionValueChangedListener.onSkinThemeChanged(sceneMode);
            }
        }
    }

    /**
     * Applies menu changes to the reader. The font, line-gap and theme paths first rebuild
     * ReaderConfig from a new config object so the newly stored value is used.
     */
    class ReadMenuOptionValueChangedCallback implements ReadSettingMenu.ReadMenuOptionValueChangeListener {

        @Override
        public void onBrightnessChanged(int brightness) {
            // Brightness is raised to at least 10, then scaled from 0–255 to the window's 0–1
            // range; 128 gives about 0.502.
            if (brightness <= 10) {
                brightness = 10;
            }
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = (float) (brightness / 255.0);
            getWindow().setAttributes(lp);
        }

        @Override
        public void onFontSizeChanged(int fontSize) {
            ReaderConfig.init(new TangYuanReadConfig(getApplicationContext()));
            resetFontSize(DensityUtils.dip2px(ReaderMainActivity.this, fontSize));
        }

        @Override
        public void onLineGapChanged(int lineGap) {
            ReaderConfig.init(new TangYuanReadConfig(getApplicationContext()));
            resetLineGap(lineGap);
        }

        @Override
        public void onPageOrientationChanged(int pageOrientation) {
            resetPageOrientation(pageOrientation);
        }

        @Override
        public void onPagerAnimChanged(int animation) {
            resetPagerAnimation(animation);
        }

        @Override
        public void onSkinThemeChanged(int sceneMode) {
            ReaderConfig.init(new TangYuanReadConfig(getApplicationContext()));
            // Both lock views and both backgrounds are reskinned, so a later orientation switch
            // already matches.
            horizontalReadView.getLockView().setSkin(sceneMode);
            verticalReadView.getLockView().setSkin(sceneMode);
            horizontalReadView.initBackgroundDrawable();
            verticalReadView.initBackgroundDrawable();
            resetColorTheme();
        }
    }

    class RequestRepaintRunnable implements Runnable {
        @Override
        public void run() {
            // Repaints whichever view is current when the runnable runs, not when it was posted.
            getCurrentReaderView().requestRepaint("升级状态");
        }
    }

    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread, so it only sends message 1 to the main-thread handler.
            danmakHandler.sendEmptyMessage(1);
        }
    }

    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action) && readerView != null) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                // Battery percentage = level × 100 / scale; 45 of 50 gives 90. Both views get it,
                // so either one shows the current value.
                verticalReadView.setBatteryLevel(level * 100 / scale);
                horizontalReadView.setBatteryLevel(level * 100 / scale);
            }
        }
    }
}
