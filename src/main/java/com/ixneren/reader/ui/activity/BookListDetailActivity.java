/*
 * Shows one book list. The list id arrives as the "id" extra and configViews asks the presenter
 * for its details. showBookListDetail then sets the title, adds a header with the cover, title and
 * subtitle, and appends the list's books. The nested BookAdapter draws each book row, and tapping
 * a row opens BookDetailActivity for that book.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.BookListDetailResult;
import com.ixneren.reader.ui.contract.BookListDetailContract;
import com.ixneren.reader.ui.presenter.BookListDetailPresenter;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

import javax.inject.Inject;

/**
 * 书单详情：书单的封面、简介和其中的书
 */
public class BookListDetailActivity extends BaseRVActivity<BookListDetailResult.Book> implements BookListDetailContract.View {

    @Inject
    BookListDetailPresenter mPresenter;

    public static void startActivity(Context context, String id) {
        // The id travels under the literal key "id", which configViews reads back unchanged.
        context.startActivity(new Intent(context, BookListDetailActivity.class).putExtra("id", id));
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
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("书单");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        mPresenter.attachView(this);
    }

    @Override
    public void configViews() {
        initAdapter(BookAdapter.class, false, false);
        // Loading starts here, after initAdapter has created the adapter that showBookListDetail
        // fills.
        mPresenter.getBookListDetail(getIntent().getStringExtra("id"));
    }

    @Override
    public void showBookListDetail(final BookListDetailResult result) {
        tv_title.setText(result.data.title);
        // The header is a pair of callbacks: onCreateView inflates item_book_list and onBindView
        // fills it from the result captured here as final.
        mAdapter.addHeader(new BaseRecyclerAdapter.HeaderCallback() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_list, parent, false);
            }

            @Override
            public void onBindView(View headerView) {
                ((TextView) headerView.findViewById(R.id.tv_title)).setText(result.data.title);
                ((TextView) headerView.findViewById(R.id.tv_content)).setText(result.data.sub_title);
                // Glide loads the cover into the header's image view, tied to mContext.
                Glide.with(mContext).load(result.data.cover).into((ImageView) headerView.findViewById(R.id.iv_cover));
            }
        });
        mAdapter.addAll(result.data.books);
    }

    @Override
    public void onItemClick(int position) {
        BookListDetailResult.Book book = mAdapter.getItem(position);
        // book_id is turned into a String by appending an empty string. The name and the trailing
        // 1 are passed on unchanged.
        BookDetailActivity.startActivity(mContext, book.book_id + "", book.book_name, 1);
    }

    @Override
    public void showError(Exception e) {
        loaddingError();
    }

    @Override
    public void complete() {
        // complete only stops the refresh indicator. Errors go through loaddingError instead.
        mRecyclerView.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    /**
     * This adapter is handed to initAdapter as a class and has a single constructor that takes a
     * Context.
     */
    public static class BookAdapter extends BaseRecyclerAdapter<BookListDetailResult.Book> {

        public BookAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder inflates item_one_book and binds one Book in setData.
            return new BaseViewHolder<BookListDetailResult.Book>(parent, R.layout.item_one_book) {
                @Override
                public void setData(BookListDetailResult.Book item) {
                    // default_cover is given as the fallback image for the cover. The tag label
                    // shows category_name_2.
                    holder.setImageUrl(R.id.iv_cover, item.cover, R.drawable.default_cover)
                            .setText(R.id.tv_title, item.book_name)
                            .setText(R.id.tv_content, item.intro)
                            .setText(R.id.tv_tag_1, item.category_name_2)
                            .setText(R.id.tv_author, item.author_name);
                }
            };
        }
    }
}
