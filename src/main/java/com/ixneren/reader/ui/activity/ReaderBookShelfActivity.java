/*
 * Lists the books on a user's shelf and opens a book's detail page when one is tapped. initDatas
 * reads the user id from the intent and attaches this view to ReaderBookshelfPresenter.
 * configViews then builds the list adapter and requests the shelf. The result arrives through
 * showReaderBookshelf, whose shelfList fills the adapter.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.ReaderBookshelfData;
import com.ixneren.reader.model.ReaderPageData;
import com.ixneren.reader.ui.adapter.ReaderBookshelfListAdapter;
import com.ixneren.reader.ui.contract.ReaderBookshelfContract;
import com.ixneren.reader.ui.presenter.ReaderBookshelfPresenter;

import javax.inject.Inject;

public class ReaderBookShelfActivity extends BaseRVActivity<ReaderPageData.Shelf>
        implements ReaderBookshelfContract.View {

    private static final String INTENT_ID = "userId";
    private long userId;

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Inject
    ReaderBookshelfPresenter mPresenter;

    public static void startActivity(Context context, long userId) {
        context.startActivity(new Intent(context, ReaderBookShelfActivity.class)
                .putExtra(INTENT_ID, userId));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked, so teardown does not fail when no presenter was set, and the presenter
        // stops holding this view.
        if (mPresenter != null) mPresenter.detachView();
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
        tv_title.setText("全部书籍");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        // A missing extra gives 0. Attaching the view here must come before the request in
        // configViews, so the result has a view to reach.
        userId=getIntent().getLongExtra(INTENT_ID,0);
        mPresenter.attachView(this);
    }

    @Override
    public void configViews() {
        initAdapter(ReaderBookshelfListAdapter.class, false, false);
        // Uses the userId set in initDatas.
        mPresenter.getReaderBookshelf(userId);
    }

    @Override
    public void showError(Exception e) {

    }

    @Override
    public void complete() {

    }

    @Override
    public void onItemClick(int position) {
        // position indexes the adapter directly, so it matches the Shelf that was appended from
        // shelfList in the same order.
        ReaderPageData.Shelf item = mAdapter.getItem(position);
        BookDetailActivity.startActivity(mContext, item.bid+"", item.bookName,1);

    }

    @Override
    public void showReaderBookshelf(ReaderBookshelfData data) {
        // Appends without clearing, so repeated deliveries stack their rows onto earlier ones.
        mAdapter.addAll(data.shelfList);
    }

}
