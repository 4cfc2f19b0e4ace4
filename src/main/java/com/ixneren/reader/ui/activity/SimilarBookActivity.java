/*
 * Lists books of the same kind as a given book id, using the base class's RecyclerView with
 * RankListAdapter. configViews sets up the adapter and asks the presenter for the list in a single
 * call. showBookList appends the reply, and tapping a row opens that book's detail page. The
 * presenter is attached in initDatas, before that request, and detached in onDestroy.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.RankingList;
import com.ixneren.reader.ui.adapter.RankListAdapter;
import com.ixneren.reader.ui.contract.SimilarBookContract;
import com.ixneren.reader.ui.presenter.SimilarBookPresenter;

import javax.inject.Inject;

/**
 * 同类书籍
 */
public class SimilarBookActivity extends BaseRVActivity<RankingList.Book> implements SimilarBookContract.View {

    /**
     * Intent extra key for the book id, written by startActivity and read in configViews.
     */
    private static final String INTENT_ID = "bookId";

    @Inject
    SimilarBookPresenter mPresenter;

    public static void startActivity(Context context, String bookId) {
        context.startActivity(new Intent(context, SimilarBookActivity.class).putExtra(INTENT_ID, bookId));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_similar_book;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("同类作品");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        mPresenter.attachView(this);
    }

    @Override
    public void configViews() {
        initAdapter(RankListAdapter.class, false, false);
        mPresenter.getBookList(getIntent().getStringExtra(INTENT_ID));
    }

    @Override
    public void showBookList(RankingList data) {
        // Appends without clearing. The list is requested once per screen, so it is filled once.
        mAdapter.addAll(data.data);
    }

    @Override
    public void onItemClick(int position) {
        RankingList.Book book = mAdapter.getItem(position);
        // The numeric id is turned into a string, so 1024 becomes "1024".
        BookDetailActivity.startActivity(mContext, book.book_id + "", book.book_name, 1);
    }

    @Override
    public void showError(Exception e) {
    }

    @Override
    public void complete() {
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }
}
