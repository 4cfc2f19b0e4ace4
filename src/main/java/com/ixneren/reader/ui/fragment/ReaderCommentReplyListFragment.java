/*
 * Lists the comment replies tied to one user, given as userId in the arguments. Refresh starts
 * again from page 1 and load-more appends the next page. Tapping a row opens the detail screen of
 * the comment it belongs to, found by the row's bid and commentid.
 */
package com.ixneren.reader.ui.fragment;

import android.os.Bundle;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVFragment;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.ReaderPageData;
import com.ixneren.reader.model.ReaderReplyListData;
import com.ixneren.reader.ui.activity.BookCommentDetailActivity;
import com.ixneren.reader.ui.adapter.ReaderCommentReplyListAdapter;
import com.ixneren.reader.ui.contract.ReaderCommentReplyContract;
import com.ixneren.reader.ui.presenter.ReaderCommentReplyPresenter;

public class ReaderCommentReplyListFragment extends BaseRVFragment<ReaderCommentReplyPresenter, ReaderPageData.Comment> implements ReaderCommentReplyContract.View{
    /**
     * Both defaults are replaced before any request: userId in initDatas, and pageId in onRefresh,
     * which configViews calls.
     */
    private long userId = 1L;
    private long pageId = 1L;

    public static final ReaderCommentReplyListFragment newInstance(long userId) {
        ReaderCommentReplyListFragment fragment = new ReaderCommentReplyListFragment();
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
        userId = getArguments().getLong("userId");
    }

    @Override
    public void configViews() {
        initAdapter(ReaderCommentReplyListAdapter.class, true, true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Clearing first leaves the list empty until page 1 answers.
        mAdapter.clear();
        pageId = 1;
        mPresenter.getReaderCommentReplyList(userId, pageId);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        pageId += 1;
        mPresenter.getReaderCommentReplyList(userId, pageId);
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the adapter's rows, which hold every page loaded so far.
        ReaderPageData.Comment item = mAdapter.getItem(position);
        BookCommentDetailActivity.startActivity(mContext, item.bid, item.commentid, -1);
    }

    @Override
    public void showError(Exception e) {
        // Keeps pageId on the last page that loaded, so a retry repeats the failed page and does
        // not skip it.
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
    public void showReaderReplyList(ReaderReplyListData replyListData) {
        // Each page is appended as it arrives, with no check for repeats.
        mAdapter.addAll(replyListData.replyList);
    }
}
