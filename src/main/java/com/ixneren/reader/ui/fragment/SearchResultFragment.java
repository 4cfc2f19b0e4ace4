/*
 * Shows paged search results whose query comes from EventBus: a SearchEvent sets the search key
 * and a SelectionEvent sets the sort, and each one starts a full reload from page 1. Each request
 * builds a new parameter map from key, page and sort_type, so load-more always uses the current
 * values. When results arrive, a header row is added or removed depending on whether the server
 * reports a full match and whether page 1 has books. The rows are then appended.
 */
package com.ixneren.reader.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVFragment;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.SearchResult;
import com.ixneren.reader.support.SearchEvent;
import com.ixneren.reader.support.SelectionEvent;
import com.ixneren.reader.ui.activity.BookDetailActivity;
import com.ixneren.reader.ui.adapter.SearchResultListAdapter;
import com.ixneren.reader.ui.contract.SearchResultContract;
import com.ixneren.reader.ui.presenter.SearchResultPresenter;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultFragment extends BaseRVFragment<SearchResultPresenter, SearchResult.Book> implements SearchResultContract.View {

    private String sort = "0";
    private String distillate = "";
    /**
     * Null until the first SearchEvent; a refresh before that sends a null key, which HashMap
     * holds as is.
     */
    private String key;
    /**
     * Set to 1 by each refresh and raised by load-more, so it is 0 only before the first refresh.
     */
    private int start = 0;
    /**
     * Non-null exactly while the header row is attached to the adapter.
     */
    private BaseRecyclerAdapter.HeaderCallback headView;
    private HeaderViewHolder headerViewHolder;

    @Override
    public int getLayoutResId() {
        return R.layout.common_easy_recyclerview;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initDatas() {
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void configViews() {
        initAdapter(SearchResultListAdapter.class, true, true);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mAdapter.clear();
        start = 1;
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("page", start + "");
        params.put("sort_type", sort);
        mPresenter.getSearchResultList(params);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        start++;
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("page", start + "");
        params.put("sort_type", sort);
        mPresenter.getSearchResultList(params);
    }

    @Override
    public void showError(Exception e) {
        // A failed load-more steps back so that page is asked for again; page 1 is kept.
        if (start > 1) {
            start--;
        }
        loaddingError();
    }

    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initCategoryList(SelectionEvent event) {
        // Shows the spinner at once; complete turns it off when the request ends.
        mRecyclerView.setRefreshing(true);
        sort = event.sort;
        distillate = event.distillate;
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startSearch(SearchEvent event) {
        mRecyclerView.setRefreshing(true);
        key = event.key;
        onRefresh();
    }

    @Override
    public void onItemClick(int position) {
        SearchResult.Book item = mAdapter.getItem(position);
        BookDetailActivity.startActivity(mContext, item.book_id + "", item.book_name,position);
    }

    @Override
    public void showSearchResultList(SearchResult searchResult) {

        ((SearchResultListAdapter) mAdapter).setKey(key);
        // A full match removes any header. Otherwise, on page 1 with non-null data, a header is
        // added when books exist and none is shown, and removed when the list is empty. E.g. page
        // 1 with 10 books and no full match adds the header and scrolls up to show it.
        if (searchResult.full_match == 1) {
            if (headView != null) {
                mAdapter.removeHeader(headView);
                headView = null;
            }
        } else if(start == 1 && searchResult.data!= null){
            if (headView == null && searchResult.data.size() > 0) {
                // The adapter inflates the header through this callback, and onBindView makes a
                // new holder on each bind.
                headView = new BaseRecyclerAdapter.HeaderCallback() {
                    @Override
                    public View onCreateView(ViewGroup parent) {
                        return LayoutInflater.from(mContext).inflate(R.layout.head_search_result, parent, false);
                    }

                    @Override
                    public void onBindView(View headerView) {
                        headerViewHolder = new HeaderViewHolder(headerView);
                    }
                };
                mAdapter.addHeader(headView);
                mRecyclerView.scrollToPosition(0);
            } else if (searchResult.data.size() == 0 && headView != null) {
                mAdapter.removeHeader(headView);
                headView = null;
            }

        }
        // Null data on any page also removes the header.
        if (searchResult.data == null && headView != null){
            mAdapter.removeHeader(headView);
            headView = null;
        }

        mAdapter.addAll(searchResult.data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    static class HeaderViewHolder {

        public HeaderViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }


}
