/*
 * Shows a book's table of contents as one flat list. configViews shows a dialog and calls
 * loadDirectory. The presenter answers through showBookDirectory, which joins the chapters of
 * every volume in order, marks the chapter whose id matches the chapterId extra, and scrolls to
 * it. Tapping a row opens ReaderMainActivity at that chapter and closes this screen, and the
 * download label opens ChapterDownloadActivity for the same book. loadDirectory and
 * showBookDirectory are overridable, so a subclass can change where the directory comes from and
 * still reuse the flattening.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.BookDirectoryList;
import com.ixneren.reader.model.DanmakuResult;
import com.ixneren.reader.model.SubscribeResult;
import com.ixneren.reader.ui.adapter.BookDirectoryListAdapter;
import com.ixneren.reader.ui.contract.BookContract;
import com.ixneren.reader.ui.presenter.BookDirectoryPresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 书籍目录：各卷章节连成一列，正在读的章节高亮，点章节跳到阅读页
 */
public class BookDirectoryActivity extends BaseRVActivity<BookDirectoryList.Chatper> implements BookContract.View {

    /**
     * These extra keys are written by both startActivity methods and read back in initDatas. The
     * local subclass also reads INTENT_FILE_PATH.
     */
    public static final String INTENT_BOOK_ID = "bookId";
    public static final String INTENT_CHAPTER_ID = "chapterId";
    public static final String INTENT_FILE_PATH = "filePath";

    @Inject
    BookDirectoryPresenter mPresenter;

    @Bind(R.id.tv_chapter_count)
    TextView tvChapterCount;

    @Bind(R.id.tv_download)
    TextView tvDownload;

    protected long bookId;
    protected String chapterId;
    protected String filePath;

    public static void startActivity(Context context, long bookId, String chapterId) {
        context.startActivity(new Intent(context, BookDirectoryActivity.class)
                .putExtra(INTENT_BOOK_ID, bookId)
                .putExtra(INTENT_CHAPTER_ID, chapterId));
    }

    /**
     * 本地导入的书（bookId为1）从文件解析目录
     */
    public static void startActivity(Context context, long bookId, String chapterId, String filePath) {
        // This overload opens the BookDirectoryLocalActivity subclass rather than this class, so
        // the directory is built from the file at filePath.
        context.startActivity(new Intent(context, BookDirectoryLocalActivity.class)
                .putExtra(INTENT_BOOK_ID, bookId)
                .putExtra(INTENT_CHAPTER_ID, chapterId)
                .putExtra(INTENT_FILE_PATH, filePath));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_directory;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("目录");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        // A missing book id reads as 0. chapterId and filePath are null when absent, so with no
        // chapterId no row gets highlighted.
        bookId = getIntent().getLongExtra(INTENT_BOOK_ID, 0);
        chapterId = getIntent().getStringExtra(INTENT_CHAPTER_ID);
        filePath = getIntent().getStringExtra(INTENT_FILE_PATH);
        // The view is attached before configViews starts the first load, because the presenter
        // reports back through this view's callbacks.
        mPresenter.attachView(this);
        initAdapter(BookDirectoryListAdapter.class, false, false);
    }

    @Override
    public void configViews() {
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChapterDownloadActivity.startActivity(mContext, bookId);
            }
        });
        // The dialog is hidden again by showBookDirectory, showError or complete, whichever
        // arrives first.
        showDialog();
        loadDirectory();
    }

    protected void loadDirectory() {
        mPresenter.getBookDirectory(bookId);
    }

    @Override
    public void showBookDirectory(BookDirectoryList data) {
        hideDialog();
        List<BookDirectoryList.Chatper> chapters = new ArrayList<>();
        // This stays 0 when no chapter matches, so the list then opens at its first row.
        int current = 0;
        for (BookDirectoryList.Volume volume : data.data.volumes) {
            for (BookDirectoryList.Chatper chapter : volume.chapters) {
                // Ids are compared as strings because chapterId came in as an intent string, so id
                // 1024 matches "1024". Every other row is set back to 0, which clears any earlier
                // highlight.
                chapter.is_selected = (chapter.id + "").equals(chapterId) ? 1 : 0;
                if (chapter.is_selected == 1) {
                    // The size before the add is the index the chapter is about to take, so the
                    // third chapter overall gets index 2. If ids repeat, the last match wins.
                    current = chapters.size();
                }
                chapters.add(chapter);
            }
        }
        tv_title.setText(data.data.book_name);
        tvChapterCount.setText("共" + chapters.size() + "章");
        // Clearing first makes a repeated result replace the rows instead of appending to them.
        mAdapter.clear();
        mAdapter.addAll(chapters);
        mRecyclerView.scrollToPosition(current);
    }

    /**
     * 从所点章节开始阅读
     */
    @Override
    public void onItemClick(int position) {
        // The position is a flat index, so it points straight at the chapter. filePath is passed
        // on and is null for online books. Finishing here means pressing back in the reader skips
        // this screen.
        ReaderMainActivity.startActivity(mContext, bookId, mAdapter.getItem(position).id, 0, filePath);
        finish();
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
    public void successSubscribe(List<SubscribeResult.DataBean.SuccessChaptersBean> list, boolean isBatchSubscribe) {
    }

    @Override
    public void failSubscribe(List<SubscribeResult.DataBean.SuccessChaptersBean> list) {
    }

    @Override
    public void showUserInfo(AcountInfoResult data) {
    }

    @Override
    public void startDownload() {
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
