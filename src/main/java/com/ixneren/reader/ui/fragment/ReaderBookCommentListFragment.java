/*
 * Lists the book comments of one user, given as userId in the arguments, one page at a time with
 * pull-to-refresh and load-more. Each request goes to the presenter, which answers through
 * showReaderBookComment, showError or complete. Pages are appended in the order they arrive.
 */
package com.ixneren.reader.ui.fragment;

import android.os.Bundle;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVFragment;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.BookDetail;
import com.ixneren.reader.model.ReaderBookCommentListData;
import com.ixneren.reader.ui.adapter.ReaderBookCommentListAdapter;
import com.ixneren.reader.ui.contract.ReaderBookCommentContract;
import com.ixneren.reader.ui.presenter.ReaderBookCommentPresenter;

public class ReaderBookCommentListFragment extends BaseRVFragment<ReaderBookCommentPresenter, BookDetail.CommentBean> implements ReaderBookCommentContract.View {
    /**
     * Replaced in initDatas; Bundle.getLong yields 0 if no userId was stored.
     */
    private long userId = 1L;
    private long pageId = 1L;

    public static final ReaderBookCommentListFragment newInstance(long userId) {
        ReaderBookCommentListFragment fragment = new ReaderBookCommentListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_content;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initDatas() {
        // Needs arguments set through newInstance; without them getArguments is null.
        userId = getArguments().getLong("userId");
    }

    @Override
    public void configViews() {
        initAdapter(ReaderBookCommentListAdapter.class, true, true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        pageId = 1;
        // Rows are cleared at once, before page 1 is fetched.
        mAdapter.clear();
        mPresenter.getReaderBookComment(userId, pageId);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        pageId += 1;
        mPresenter.getReaderBookComment(userId, pageId);
    }


    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void showError(Exception e) {
        // A failed load-more rolls pageId back, e.g. from 3 to 2, so the next attempt asks for 3
        // again.
        if (pageId > 1) {
            pageId--;
        }
        mRecyclerView.setRefreshing(false);
        loaddingError();
    }

    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void showReaderBookComment(ReaderBookCommentListData bookCommentListData) {
        mAdapter.addAll(bookCommentListData.commentList);
    }
}
