/*
 * Fills the book end layout with the finish status and recommended books. It subscribes at
 * construction to the event the reader posts on reaching the end page. The first such event starts
 * one book detail request. Its result fills the views and posts RefreshReadEndPageEvent, so the
 * reader repaints the view it draws by hand. onDestroy has to be called to unregister and cancel
 * the request.
 */
package com.lordalio.module.reader.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.model.BookDetail;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.support.OnUserSeeBookEndViewEvent;
import com.ixneren.reader.support.RefreshReadEndPageEvent;
import com.ixneren.reader.ui.activity.BookDetailActivity;
import com.ixneren.reader.utils.RxTransformers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import javax.inject.Inject;

import rx.Subscription;

/**
 * The page after the last chapter. The first time the reader reaches it, it loads the book detail
 * and shows whether the book is finished, plus the recommended books (a tap opens the book's
 * detail page). The reader draws this view by hand, so it is asked to redraw once the content
 * changes.
 */
public class BookEndPageView {

    @Inject
    BookApi bookApi;

    private Activity activity;
    private String bookId;
    private View contentView;
    private TextView tvStatus;
    private TextView tvRecommendTitle;
    private LinearLayout llRecommend;
    private Subscription subscription;
    private boolean loaded;

    public BookEndPageView(Activity activity, String bookId) {
        this.activity = activity;
        this.bookId = bookId;
        // Injection happens before registering, because the event handler uses bookApi.
        ReaderApplication.getInstance().getAppComponent().inject(this);
        contentView = LayoutInflater.from(activity).inflate(R.layout.view_book_end_page, null);
        tvStatus = (TextView) contentView.findViewById(R.id.tv_book_end_status);
        tvRecommendTitle = (TextView) contentView.findViewById(R.id.tv_book_end_recommend_title);
        llRecommend = (LinearLayout) contentView.findViewById(R.id.ll_book_end_recommend);
        EventBus.getDefault().register(this);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * 滚动阅读时停在尾页的每次重绘都会发出该事件，只加载一次
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserSeeBookEndView(OnUserSeeBookEndViewEvent event) {
        if (loaded) {
            return;
        }
        // Set before the request starts, so later events, including those during a slow or failed
        // request, start no further request.
        loaded = true;
        String token = ReaderApplication.getInstance().getToken();
        // A missing token is sent as an empty string.
        subscription = bookApi.getBookDetail2(bookId, token == null ? "" : token, 0)
                .compose(RxTransformers.<BookDetail>applySchedulers())
                .subscribe(new SampleProgressObserver<BookDetail>() {
                    @Override
                    public void onNext(BookDetail bookDetail) {
                        showBookDetail(bookDetail);
                    }
                });
    }

    private void showBookDetail(BookDetail bookDetail) {
        // book_status 3 为完本
        tvStatus.setText("3".equals(bookDetail.data.book_status) ? "全书完" : "未完待续，作者正在努力更新中");
        // Old items are removed before the list is rebuilt.
        llRecommend.removeAllViews();
        if (bookDetail.recommend != null) {
            for (final BookDetail.RecommendBean book : bookDetail.recommend) {
                TextView item = new TextView(activity);
                item.setText("《" + book.title + "》  " + book.author_name);
                item.setPadding(0, 24, 0, 24);
                // Each item captures its own book, so a tap opens that book's detail page, with
                // its id passed as a string.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BookDetailActivity.startActivity(activity, book.book_id + "", "", 0);
                    }
                });
                llRecommend.addView(item);
            }
            // The title is hidden for an empty list; when recommend is null, the list stays empty
            // and the title keeps the visibility set in the layout.
            tvRecommendTitle.setVisibility(bookDetail.recommend.isEmpty() ? View.GONE : View.VISIBLE);
        }
        // The reader draws this view by hand, so the new content shows only after this repaint
        // request.
        EventBus.getDefault().post(new RefreshReadEndPageEvent());
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
