/*
 * Shows announcements in a pull-to-refresh list and opens a target screen when an item is tapped.
 * Loading takes two requests in sequence. getNoticeList leads to showNoticeList, which stores the
 * list and then asks for the bookstore horn. showBookStoreHorn shows a copy of that list with a
 * horn entry added at the top, and showBookStoreError shows the stored list alone. The adapter is
 * filled only in those two horn callbacks, so a new notice list appears only after the second
 * request answers. jumpToTarget is public and static and needs only a Context and an item.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.BookStoreHornResult;
import com.ixneren.reader.model.WebShareMode;
import com.ixneren.reader.model.WellChosenData;
import com.ixneren.reader.ui.adapter.NoticeCenterAdapter;
import com.ixneren.reader.ui.contract.NoticeCenterContract;
import com.ixneren.reader.ui.presenter.NoticeCenterPresenter;
import com.ixneren.reader.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * @Description 公告中心  这里的Item只需要一个通用Bean  WellChosenData.Book即可
 */

public class NoticeCenterActivity extends BaseRVActivity<WellChosenData.Book> implements NoticeCenterContract.View {
    
    @Inject
    NoticeCenterPresenter presenter;

    /**
     * Holds the last notice list received. The horn entry is inserted into a copy of this list
     * before it is shown.
     */
    private List<WellChosenData.Book> noticeBeanArrayList;

    public static void startActivity(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, NoticeCenterActivity.class);
            context.startActivity(intent);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_list;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("公告中心");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        presenter.attachView(this);
        presenter.getNoticeList();
    }


    @Override
    public void configViews() {
        initAdapter(NoticeCenterAdapter.class, true, false);
        mRecyclerView.removeAllItemDecoration();
    }

    @Override
    public void onItemClick(int position) {
        // Positions index the adapter's data, which includes the horn entry at position 0 whenever
        // one was added.
        WellChosenData.Book book = mAdapter.getAllData().get(position);
        jumpToTarget(mContext, book);
    }

    /**
     * Does nothing for a null item. Otherwise it chooses the screen from urlType, using the item's
     * own fields as arguments.
     */
    public static void jumpToTarget(Context mContext, WellChosenData.Book book) {
        if (book != null) {
            // urlType must not be null, because a switch on a null String throws
            // NullPointerException. Codes: "1" book detail; "2" and "6" web page; "3" recharge;
            // "4" app settings; "5" notice detail; "7" payment; "8" topics; "99" author page.
            switch (book.urlType) {
                case "1":
                    BookDetailActivity.startActivity(mContext, book.book_id + "", book.book_name, 0);
                    break;
                case "2":
                case "6":
                    // Share fields are copied into a WebShareMode only when share is exactly "1".
                    // Any other value, or null, opens the plain web page instead.
                    if (book.share != null && book.share.equals("1")) {
                        WebShareMode shareMode = new WebShareMode();
                        shareMode.share = book.share;
                        shareMode.shareUrl = book.shareUrl;
                        shareMode.sharetitle = book.sharetitle;
                        shareMode.sharecontent = book.sharecontent;
                        shareMode.shareicon = book.shareicon;
                        WebViewActivity.startShareActivity(mContext, book.url, shareMode);
                    } else {
                        WebViewActivity.startActivity(mContext, book.url + "");
                    }
                    break;
                case "3":
                    RechargeActivity.startActivity(mContext);
                    break;
                case "4":
                    mContext.startActivity(IntentUtils.getAppSettingsIntent(mContext));
                    break;
                case "5":
                    NoticeDetailActivity.startActivity(mContext, book.title, book.startTime, book.content);
                    break;
                case "7":
                    MyPaymentActivity.startMyPaymentActivity(mContext);
                    break;
                case "8":
                    TopicActivity.startActivity(mContext);
                    break;
                case "99":
                    AuthorPageActivity.startActivity(mContext, book.author_id + "", "", 1);
                    break;
                default:
                    // Unknown codes fall back to the same notice detail as "5", so the item's own
                    // title, time and content are shown.
                    NoticeDetailActivity.startActivity(mContext, book.title, book.startTime, book.content);
                    break;
            }
        }
    }

    @Override
    public void showError(Exception e) {
        loaddingError();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Each refresh runs the whole chain again: notice list first, then the horn.
        presenter.getNoticeList();
    }

    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void showNoticeList(List<WellChosenData.Book> list) {
        // A null list keeps the previously stored one. The horn request still runs, so the old
        // items are shown again.
        if (list != null) {
            noticeBeanArrayList = list;
        }
        // The horn request is chained here, so the horn callbacks always follow a notice-list
        // response.
        presenter.getBookStoreHorn();
    }

    @Override
    public void showBookStoreError() {
        // If no notice list has ever arrived, the adapter is left as it is.
        if (noticeBeanArrayList != null) {
            mAdapter.clear();
            mAdapter.addAll(noticeBeanArrayList);
        }
    }

    @Override
    public void showBookStoreHorn(BookStoreHornResult bookStoreHornResult) {
        // The horn entry is added only when horn data exists and the stored list is non-empty.
        // Otherwise the stored list is shown without it.
        if (bookStoreHornResult.data != null && noticeBeanArrayList != null && noticeBeanArrayList.size() != 0) {
            WellChosenData.Book noticeBean = new WellChosenData.Book();
            if (bookStoreHornResult.data.author_id != null) {
                // The ids arrive as text and must be numeric; Long.parseLong throws
                // NumberFormatException otherwise.
                noticeBean.author_id = Long.parseLong(bookStoreHornResult.data.author_id);
            }
            if (bookStoreHornResult.data.book_id != null) {
                noticeBean.book_id = Long.parseLong(bookStoreHornResult.data.book_id);
            }
            noticeBean.url = bookStoreHornResult.data.url;
            noticeBean.title = bookStoreHornResult.data.horn_content;
            noticeBean.content = "";
            noticeBean.startTime = bookStoreHornResult.data.published_at;
            noticeBean.type = 100;
            // Maps horn_target to the routing codes used by jumpToTarget: "1" to book detail "1",
            // "2" to author page "99", and "3" to web page "2". Other values leave urlType unset,
            // and a null horn_target throws in the switch.
            switch (bookStoreHornResult.data.horn_target) {
                case "1":
                    noticeBean.urlType = "1";// 详情页
                    break;
                case "2":
                    noticeBean.urlType = "99";
                    break;
                case "3":
                    noticeBean.urlType = "2";
                    break;
            }
            // Inserting into a copy keeps noticeBeanArrayList free of horn entries. Repeated horn
            // responses therefore replace the horn entry instead of stacking more of them.
            List<WellChosenData.Book> shownList = new ArrayList<>(noticeBeanArrayList);
            shownList.add(0, noticeBean);
            mAdapter.clear();
            mAdapter.addAll(shownList);
        } else {
            mAdapter.clear();
            mAdapter.addAll(noticeBeanArrayList);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
