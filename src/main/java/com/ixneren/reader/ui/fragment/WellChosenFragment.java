/*
 * One bookstore tab with a scrolling horn notice, a hot-search line and a paged list of
 * recommended books. The type and sex arguments pick the tab and are passed to every
 * recommendation request. A refresh resets page to 0 and fires three independent requests, while
 * load-more only increments page and asks for the next recommendation page. The recommendation
 * reply clears the list only when page is 0. page is therefore shared state that must match the
 * request in flight, and showError steps it back on failure.
 */
package com.ixneren.reader.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVFragment;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.BookStoreHornResult;
import com.ixneren.reader.model.HotSearchResult;
import com.ixneren.reader.model.WellChosenData;
import com.ixneren.reader.ui.activity.BookDetailActivity;
import com.ixneren.reader.ui.activity.BookListActivity;
import com.ixneren.reader.ui.activity.JingXuanBooksActivity;
import com.ixneren.reader.ui.contract.WellChosenContract;
import com.ixneren.reader.ui.presenter.WellChosenPresenter;
import com.ixneren.reader.utils.DateUtils2;
import com.ixneren.reader.utils.StatusBarUtils;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城的一页（精选/男生/女生）：喇叭、热搜和推荐书籍，上拉接着加载
 */
public class WellChosenFragment extends BaseRVFragment<WellChosenPresenter, WellChosenData.Book> implements WellChosenContract.View {

    @Bind(R.id.tv_horn)
    TextView tvHorn;
    @Bind(R.id.tv_hot_search)
    TextView tvHotSearch;
    @Bind(R.id.ll_entries)
    View llEntries;

    /**
     * The tab kind from newInstance; the value 1 also shows the entry row.
     */
    private int type;
    private String sex;
    /**
     * Zero-based index of the last requested recommendation page; 0 means the next reply replaces
     * the list.
     */
    private int page;

    /**
     * @param type 1 精选，3 男生/女生
     * @param sex  "man"、"wom"，精选为null
     */
    public static WellChosenFragment newInstance(int type, String sex) {
        WellChosenFragment fragment = new WellChosenFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("sex", sex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_well_chosen;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initDatas() {
        type = getArguments().getInt("type");
        sex = getArguments().getString("sex");
    }

    @Override
    public void configViews() {
        initAdapter(BookAdapter.class, true, true);
        mAdapter.setNoMore(R.layout.wellchosen_nomore_view);
        // 精选页上有精选推荐和书单的入口
        llEntries.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        onRefresh();
    }

    @OnClick({R.id.tv_jingxuan, R.id.tv_book_list})
    public void onEntryClick(View view) {
        // Only two ids are bound, so any click that is not tv_jingxuan opens the book list.
        if (view.getId() == R.id.tv_jingxuan) {
            JingXuanBooksActivity.startActivity(mContext);
        } else {
            BookListActivity.startActivity(mContext);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // page is reset before the request, so its reply is treated as a fresh first page.
        page = 0;
        mPresenter.getVerticalRecommendList("android", page, 0, type, sex, null);
        // Hot search and the horn are reloaded only by a refresh, never by load-more.
        mPresenter.getHotSearch();
        mPresenter.getBookStoreHorn();
    }

    @Override
    public void onLoadMore() {
        // Incrementing before the request makes the reply append; e.g. after the first page, page
        // becomes 1 and the new rows follow the existing ones.
        page++;
        mPresenter.getVerticalRecommendList("android", page, 0, type, sex, null);
    }

    /**
     * 切到本页时按书城工具栏的背景设置状态栏图标颜色
     */
    public void checkStatusBar() {
        // Requires a parent fragment whose view holds common_toolbar. Before attachment,
        // getParentFragment() or getView() is null and this line throws.
        View toolbarParent = (View) getParentFragment().getView().findViewById(R.id.common_toolbar).getParent();
        // A background on the toolbar's parent turns light status bar mode on; no background turns
        // it off.
        StatusBarUtils.setStatusBarLightMode(getActivity(), toolbarParent.getBackground() != null);
    }

    @Override
    public void onItemClick(int position) {
        WellChosenData.Book book = mAdapter.getItem(position);
        BookDetailActivity.startActivity(mContext, book.book_id + "", book.book_name, position);
    }

    @Override
    public void showVerticalRecommendList(WellChosenData data) {
        if (page == 0) {
            mAdapter.clear();
        }
        mAdapter.addAll(data.data);
    }

    /**
     * 只显示在有效期内的热搜词
     */
    @Override
    public void showHotSearch(HotSearchResult result) {
        List<String> words = new ArrayList<>();
        for (HotSearchResult.SearchDetailData word : result.data.lists.hot.lists) {
            if (DateUtils2.isNowBetween(word.start_time, word.end_time)) {
                words.add(word.title);
            }
        }
        // An empty list hides the line, although the text below is still set.
        tvHotSearch.setVisibility(words.isEmpty() ? View.GONE : View.VISIBLE);
        // Titles are joined with two spaces, e.g. the words A and B give "热搜：A  B".
        tvHotSearch.setText("热搜：" + TextUtils.join("  ", words));
    }

    @Override
    public void showBookStoreHorn(BookStoreHornResult result) {
        // A reply without data is handled like a failed request and hides the horn.
        if (result.data == null) {
            showBookStoreError();
            return;
        }
        tvHorn.setVisibility(View.VISIBLE);
        tvHorn.setText(result.data.horn_content);
        // 选中后单行文字才会滚动
        tvHorn.setSelected(true);
    }

    @Override
    public void showBookStoreError() {
        tvHorn.setVisibility(View.GONE);
    }

    @Override
    public void showError(Exception e) {
        // Stepping back lets the next onLoadMore ask for the failed page again. For example, a
        // failure on page 3 leaves page at 2, so the retry requests 3; at page 0 nothing changes.
        if (page > 0) {
            page--;
        }
        loaddingError();
    }

    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);
    }

    public static class BookAdapter extends BaseRecyclerAdapter<WellChosenData.Book> {

        public BookAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder<WellChosenData.Book>(parent, R.layout.item_one_book) {
                @Override
                public void setData(WellChosenData.Book item) {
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
