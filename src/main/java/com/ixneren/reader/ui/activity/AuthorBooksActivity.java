/*
 * Shows the books of one author, whose id comes from the "id" intent extra, using
 * AuthorBooksPresenter and AuthorBooksListAdapter. The presenter's result arrives in
 * showAuthorBooks, while errors, completion and item clicks are ignored. The presenter is attached
 * in initDatas and detached in onDestroy.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.common.OnRvItemClickListener;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.AuthorBooksData;
import com.ixneren.reader.ui.adapter.AuthorBooksListAdapter;
import com.ixneren.reader.ui.contract.AuthorBooksContract;
import com.ixneren.reader.ui.presenter.AuthorBooksPresenter;

import javax.inject.Inject;

public class AuthorBooksActivity extends BaseRVActivity<AuthorBooksData.Book>
        implements OnRvItemClickListener<AuthorBooksData.Book>,AuthorBooksContract.View {

    @Inject
    AuthorBooksPresenter mPresenter;

    private static final String INTENT_ID="id";

    /**
     * Read in initDatas; it is 0 when the extra is missing.
     */
    private long authorId;

    @Bind(R.id.tv_title)
    TextView tv_title;

    public static void startActivity(Context mContext, long userId) {
        mContext.startActivity(new Intent(mContext, AuthorBooksActivity.class)
                .putExtra(INTENT_ID, userId));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_author_books;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void configViews() {
        initAdapter(AuthorBooksListAdapter.class, false, false);
        // getAuthorBooks uses authorId, so it gets the passed id only if initDatas has run before
        // configViews; otherwise it sends 0.
        mPresenter.getAuthorBooks(authorId);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("全部作品");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        authorId = getIntent().getLongExtra(INTENT_ID, 0);
        mPresenter.attachView(this);
    }

    @Override
    public void showAuthorBooks(AuthorBooksData authorBooksData) {
        // Books are appended without clearing, so each call adds to what the list already holds.
        mAdapter.addAll(authorBooksData.books);
    }

    @Override
    public void showError(Exception e) {
    }

    @Override
    public void complete() {
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onItemClick(View view, int position, AuthorBooksData.Book book) {
    }

    @Override
    protected void onDestroy() {
        // detachView runs before super.onDestroy, and only when injection has set a presenter.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
