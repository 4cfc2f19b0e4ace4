/*
 * Lets the user pick chapters of a book to download, grouped by volume in an expandable list. The
 * presenter's directory result fills the parallel lists groups and items, one list of ChildItem
 * per GroupItem. refreshPrice then recomputes downloaded state, selection, mCount and mPrice from
 * the cache. Pressing download sends the paid chapters in the selection to subscribe, whose
 * results mark those chapters readable, and startDownload passes every readable selected chapter
 * id to ChapterDownloadService. refreshPrice also runs on RefreshDownloadChapterPrice events, so
 * cache changes show up in the list.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.BookDirectoryList;
import com.ixneren.reader.model.ChapterSubscribeBean;
import com.ixneren.reader.model.ChildItem;
import com.ixneren.reader.model.DanmakuResult;
import com.ixneren.reader.model.GroupItem;
import com.ixneren.reader.model.SubscribeResult;
import com.ixneren.reader.service.ChapterDownloadService;
import com.ixneren.reader.support.RefreshDownloadChapterPrice;
import com.ixneren.reader.ui.adapter.ChapterDownloadExpandListAdapter;
import com.ixneren.reader.ui.contract.BookContract;
import com.ixneren.reader.ui.presenter.ChapterDownloadPresenter;
import com.ixneren.reader.utils.ActionUtil;
import com.ixneren.reader.utils.IntentUtils;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.utils.UserManager;
import com.jakewharton.rxbinding.view.RxView;
import com.justwayward.reader.manager.CacheManager;
import com.toptechs.libaction.action.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 批量下载：按卷勾选章节，显示所需K币和余额，先订阅要付费的章节，再把可读的章节下载到阅读页用的缓存
 */
public class ChapterDownloadActivity extends BaseActivity implements BookContract.View {

    public static final String INTENT_BOOK_ID = "bookId";

    @Inject
    ChapterDownloadPresenter mPresenter;

    @Bind(R.id.elv_chapter_list)
    ExpandableListView elvChapterList;

    @Bind(R.id.tv_balance)
    TextView tvBalance;

    @Bind(R.id.tv_price)
    TextView tvPrice;

    @Bind(R.id.btn_download)
    Button btnDownload;

    private long bookId;
    /**
     * groups.get(i) and items.get(i) describe the same volume. mAdapter is built over these two
     * lists in initDatas, so they are cleared and refilled in place, never reassigned.
     */
    private List<GroupItem> groups = new ArrayList<>();
    private List<List<ChildItem>> items = new ArrayList<>();
    private ChapterDownloadExpandListAdapter mAdapter;
    // 所选章节数和其中还要付费的K币数
    private int mCount;
    /**
     * Both values are rebuilt from zero on every refreshPrice call. mCount counts selected
     * chapters that are not downloaded yet. mPrice adds up only those with a price above 0 and
     * free not equal to 1.
     */
    private int mPrice;

    public static void startActivity(Context context, long bookId) {
        context.startActivity(new Intent(context, ChapterDownloadActivity.class).putExtra(INTENT_BOOK_ID, bookId));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chapter_download;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("批量下载");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        bookId = getIntent().getLongExtra(INTENT_BOOK_ID, 0);
        mPresenter.attachView(this);
        mAdapter = new ChapterDownloadExpandListAdapter(this, elvChapterList, groups, items);
        elvChapterList.setAdapter(mAdapter);
    }

    @Override
    public void configViews() {
        elvChapterList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The two positions index straight into items, because each volume's children list
                // was built in directory order.
                ChildItem item = items.get(groupPosition).get(childPosition);
                // Downloaded chapters cannot be toggled, and refreshPrice also clears their
                // selection.
                if (!item.isDownloaded()) {
                    item.setSelected(!item.isSelected());
                    refreshPrice(null);
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
        // throttleFirst drops further taps for one second after a tap goes through, so a double
        // tap does not start two purchases.
        RxView.clicks(btnDownload).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                download();
            }
        });
        showDialog();
        mPresenter.getBookDirectory(bookId);
        // The balance is requested only for a logged-in user. Otherwise tvBalance keeps its layout
        // text.
        if (UserManager.getInstance().isLogined()) {
            mPresenter.getUserInfo(UserManager.getInstance().getUserLoginModel().data.uid);
        }
    }

    /**
     * 有要付费的章节先登录并订阅，订阅结果回来后（startDownload）再下载；否则直接下载
     */
    private void download() {
        // mCount counts only selected chapters that are not downloaded, so this also rejects a
        // selection whose chapters have all been downloaded since.
        if (mCount == 0) {
            MessageUtil.showMessageInActivity(TAG, "请选择要下载的章节");
            return;
        }
        final StringBuilder ids = new StringBuilder();
        for (List<ChildItem> children : items) {
            for (ChildItem item : children) {
                // This uses the same paid test as refreshPrice: price above 0 and free not equal
                // to 1. Ids are joined with commas, so chapters 12 and 15 give "12,15".
                if (item.isSelected() && item.getPrice() > 0 && item.getFree() != 1) {
                    ids.append(ids.length() > 0 ? "," : "").append(item.getId());
                }
            }
        }
        // If nothing in the selection needs paying for, the subscribe step is skipped and the
        // download starts at once.
        if (ids.length() == 0) {
            startDownload();
            return;
        }
        // The subscribe request runs inside ActionUtil.runAction, and ids is captured as final for
        // the callback. The dialog shown there is hidden by startDownload, showError or complete.
        ActionUtil.runAction(mContext, new Action() {
            @Override
            public void call() {
                ChapterSubscribeBean bean = new ChapterSubscribeBean();
                bean.access_token = ReaderApplication.getInstance().getToken();
                bean.app_key = "YOUR_APP_KEY";
                bean.chapter_ids = ids.toString();
                showDialog();
                mPresenter.subscribe(bookId, bean);
            }
        });
    }

    @Override
    public void showBookDirectory(BookDirectoryList data) {
        hideDialog();
        // The lists are cleared in place, so a repeated result replaces the old rows while the
        // adapter keeps the same list objects.
        groups.clear();
        items.clear();
        for (BookDirectoryList.Volume volume : data.data.volumes) {
            groups.add(new GroupItem(volume.name));
            List<ChildItem> children = new ArrayList<>();
            for (BookDirectoryList.Chatper chapter : volume.chapters) {
                children.add(new ChildItem(chapter));
            }
            items.add(children);
        }
        // refreshPrice sets the downloaded flags and notifies the adapter before the groups are
        // expanded.
        refreshPrice(null);
        // Every volume starts out expanded.
        for (int i = 0; i < groups.size(); i++) {
            elvChapterList.expandGroup(i);
        }
    }

    /**
     * 重新查看哪些章节已下载，更新各卷状态和底部的章数、K币
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPrice(RefreshDownloadChapterPrice event) {
        mCount = 0;
        mPrice = 0;
        for (int i = 0; i < groups.size(); i++) {
            boolean allDownloaded = true;
            boolean allSelected = true;
            for (ChildItem item : items.get(i)) {
                // The cache is checked on every call, so files the download service writes show up
                // at the next refresh. A chapter counts as downloaded when CacheManager returns a
                // file for this book id, this chapter id and "Free".
                item.setDownloaded(CacheManager.getInstance().getChapterFile(bookId + "", item.getId(), "Free") != null);
                if (item.isDownloaded()) {
                    // Downloaded chapters are deselected and skipped, so they count toward neither
                    // total and do not affect allSelected.
                    item.setSelected(false);
                    continue;
                }
                allDownloaded = false;
                // Take a volume where chapter A is downloaded, B is selected and C is not. That
                // gives allDownloaded false, allSelected false and mCount 1.
                allSelected &= item.isSelected();
                if (item.isSelected()) {
                    mCount++;
                    if (item.getPrice() > 0 && item.getFree() != 1) {
                        mPrice += item.getPrice();
                    }
                }
            }
            groups.get(i).setDownloaded(allDownloaded);
            // A fully downloaded volume is never shown as selected, even though allSelected stays
            // true when every chapter was skipped.
            groups.get(i).setSelected(!allDownloaded && allSelected);
        }
        tvPrice.setText("已选" + mCount + "章，共需" + mPrice + "K币");
        // The button reads "purchase and download" whenever anything selected still costs K coins.
        btnDownload.setText(mPrice > 0 ? "购买并下载" : "下载");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showUserInfo(AcountInfoResult data) {
        tvBalance.setText("余额：" + data.data.account.balance + "K币  代金券：" + data.data.account.couponbalance);
    }

    @Override
    public void successSubscribe(List<SubscribeResult.DataBean.SuccessChaptersBean> list, boolean isBatchSubscribe) {
        // Each returned chapter id is matched against every row. Setting free and subscribe to 1
        // moves the chapter out of the paid test and into the readable test in startDownload.
        for (SubscribeResult.DataBean.SuccessChaptersBean bean : list) {
            for (List<ChildItem> children : items) {
                for (ChildItem item : children) {
                    if (item.getId() == bean.id) {
                        item.setFree(1);
                        item.setSubscribe(1);
                    }
                }
            }
        }
        // Only a batch subscribe shows the success message and reloads the balance.
        if (isBatchSubscribe) {
            MessageUtil.showMessageInActivity(TAG, "购买成功");
            mPresenter.getUserInfo(UserManager.getInstance().getUserLoginModel().data.uid);
        }
    }

    @Override
    public void failSubscribe(List<SubscribeResult.DataBean.SuccessChaptersBean> list) {
        // Any failure is reported as insufficient balance and opens the charge screen. Selections
        // are left as they are, so the user can press download again.
        MessageUtil.showMessageInActivity(TAG, "余额不足，请充值");
        IntentUtils.startChargeActivity(mContext);
    }

    /**
     * 下载所选的可读章节（免费、已订购或包月）
     */
    @Override
    public void startDownload() {
        hideDialog();
        List<Long> ids = new ArrayList<>();
        for (List<ChildItem> children : items) {
            for (ChildItem item : children) {
                // Readable means a price of 0 or less, or free equal to 1. Selected paid chapters
                // that were not subscribed stay selected.
                if (item.isSelected() && (item.getPrice() <= 0 || item.getFree() == 1)) {
                    ids.add(item.getId());
                    // Deselecting here stops a second press from queuing these chapters again.
                    item.setSelected(false);
                }
            }
        }
        // If nothing is readable, for example because no subscription succeeded, the method
        // returns without starting the service.
        if (ids.isEmpty()) {
            return;
        }
        // The ids are copied into a primitive long array for startService.
        long[] chapterIds = new long[ids.size()];
        for (int i = 0; i < chapterIds.length; i++) {
            chapterIds[i] = ids.get(i);
        }
        ChapterDownloadService.startService(mContext, bookId, chapterIds);
        MessageUtil.showMessageInActivity(TAG, "开始下载" + chapterIds.length + "章");
        // Recounting after the deselection updates the footer to show only what is still selected.
        refreshPrice(null);
    }

    @Override
    public void showError(Exception e) {
        hideDialog();
    }

    @Override
    public void complete() {
        hideDialog();
    }

    @Override
    public void onFinishOnAddBookmark(BaseBean baseBean) {
    }

    @Override
    public void onFinishOnAddBookshelf(BaseBean baseBean, boolean isCloseView) {
    }

    @Override
    public void showDanmakuInfo(DanmakuResult dmResult) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }
}
