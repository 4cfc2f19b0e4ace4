/*
 * Shows a refreshable list of books other readers have bookmarked. configViews installs
 * BannerAdapter and starts a refresh, and onRefresh asks DiscoverPresenter for the data. The
 * presenter answers through showDiscoverDetails, showError and complete. Each reply replaces the
 * whole list, and tapping a row opens that book's detail page.
 */
package com.ixneren.reader.ui.fragment;

import android.content.Context;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVFragment;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.DiscoverBanner;
import com.ixneren.reader.model.DiscoverData;
import com.ixneren.reader.ui.activity.BookDetailActivity;
import com.ixneren.reader.ui.contract.DiscoverContract;
import com.ixneren.reader.ui.presenter.DiscoverPresenter;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

/**
 * 发现页：大家都在收藏的书
 */
public class DiscoverFragment extends BaseRVFragment<DiscoverPresenter, DiscoverBanner> implements DiscoverContract.View {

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
    }

    @Override
    public void configViews() {
        initAdapter(BannerAdapter.class, true, false);
        // No refresh gesture has happened yet, so the first load is started by hand here.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mPresenter.getDiscover();
    }

    @Override
    public void onItemClick(int position) {
        DiscoverBanner book = mAdapter.getItem(position);
        // book_id is turned into text because the detail screen takes the id as a string; the row
        // position is passed along as well.
        BookDetailActivity.startActivity(mContext, book.book_id + "", book.book_name, position);
    }

    @Override
    public void showDiscoverDetails(DiscoverData discoverData) {
        // Clearing first makes every reply a full replacement; nothing is paged or appended on
        // this screen.
        mAdapter.clear();
        mAdapter.addAll(discoverData.data);
    }

    @Override
    public void showError(Exception e) {
        loaddingError();
    }

    @Override
    public void complete() {
        // Stops the pull-to-refresh spinner once the presenter reports the request as done.
        mRecyclerView.setRefreshing(false);
    }

    /**
     * Binds each DiscoverBanner into the item_one_book row; it is a static nested class, so it is
     * built without a fragment instance.
     */
    public static class BannerAdapter extends BaseRecyclerAdapter<DiscoverBanner> {

        public BannerAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder<DiscoverBanner>(parent, R.layout.item_one_book) {
                @Override
                public void setData(DiscoverBanner item) {
                    // The second tag shows the bookmark count with a suffix, e.g. a count of 120
                    // gives "120人收藏".
                    holder.setImageUrl(R.id.iv_cover, item.cover, R.drawable.default_cover)
                            .setText(R.id.tv_title, item.book_name)
                            .setText(R.id.tv_content, item.intro)
                            .setText(R.id.tv_tag_1, item.category_name_2)
                            .setText(R.id.tv_tag_2, item.count + "人收藏")
                            .setText(R.id.tv_author, item.author_name);
                }
            };
        }
    }
}
