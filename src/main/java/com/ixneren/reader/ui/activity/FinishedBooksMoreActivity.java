/*
 * Shows a paged list of finished books filtered either by a price band or by a category, plus a
 * sort by total or weekly clicks. The launching intent's type picks which radio group is visible,
 * and its sortName preselects a button in that group. Every filter change, refresh or load-more
 * copies the current filters into one shared request body and asks the presenter for a page. The
 * presenter answers through showBookList, showError and complete, and mDeleteData, set by
 * whichever action asked, decides whether the answer replaces or extends the list.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.FinishedBookList;
import com.ixneren.reader.model.request.FinishedBookListBody;
import com.ixneren.reader.ui.adapter.FinishedBooksMoreAdapter;
import com.ixneren.reader.ui.contract.FinishedBooksMoreContract;
import com.ixneren.reader.ui.presenter.FinishedBooksMorePresenter;
import com.ixneren.reader.view.ChildView;
import com.ixneren.reader.view.SelectionLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FinishedBooksMoreActivity extends BaseRVActivity<FinishedBookList.DataBean.ListsBean>
    implements FinishedBooksMoreContract.View {

    public static final String BOOK_SORT_PRICE = "特价尝鲜";
    public static final String BOOK_SORT_SALE = "单本畅销";
    /**
     * Values sent as sort_type: position 0 of the click-sort selector maps to SORTTYPE_ALL and
     * position 1 to SORTTYPE_WEEK.
     */
    private static final String SORTTYPE_ALL = "1";
    private static final String SORTTYPE_WEEK = "2";
    private static final String TAG = "FinishedBooksChosenActivity";
    /**
     * Category sent with each request; the category radio group sets it to 2 through 5, and it
     * stays 0 until one of its buttons is checked.
     */
    private int mCategory;
    @Bind(R.id.cv_chose_types)
    ChildView mCvChoseTypes;
    /**
     * True when the next result should replace the list (filter change or refresh), false when it
     * should be appended (load-more); showError also reads it to decide whether mPage needs
     * rolling back.
     */
    private boolean mDeleteData;
    @Inject
    FinishedBooksMorePresenter mFinishedBooksChosenPresenter;
    /**
     * Price bounds sent as max_kb and min_kb, always set together by the price radio group; an
     * open-ended band leaves the other side as an empty string.
     */
    private String mMaxKbi;
    private String mMinKbi;
    @Bind(R.id.rg_finished_books_price)
    RadioGroup mRgFinishedBooksPrice;
    @Bind(R.id.rg_finished_books_sorts)
    RadioGroup mRgFinishedBooksSorts;
    /**
     * Null until the click-sort selector reports a choice, so requests sent before that carry a
     * null sort_type.
     */
    private String mSortType;
    @Bind(R.id.tv_book_sort_classical)
    RadioButton mTvBookSortClassical;
    @Bind(R.id.tv_book_sort_film)
    RadioButton mTvBookSortFilm;
    @Bind(R.id.tv_book_sort_publish)
    RadioButton mTvBookSortPublish;
    @Bind(R.id.tv_book_sort_youth)
    RadioButton mTvBookSortYouth;
    /**
     * Level1 binds the 1000-and-up button and Level4 the 100 button, matching priceLevel indexes 0
     * to 3 in setSelectedItem.
     */
    @Bind(R.id.tv_price_kb1000)
    RadioButton mTvPriceLevel1;
    @Bind(R.id.tv_price_kb500)
    RadioButton mTvPriceLevel2;
    @Bind(R.id.tv_price_kb101)
    RadioButton mTvPriceLevel3;
    @Bind(R.id.tv_price_kb100)
    RadioButton mTvPriceLevel4;

    List<String> types = new ArrayList<>();
    /**
     * One-based number of the page last requested; reset to 1 on every filter change or refresh.
     */
    private int mPage = 1;

    /**
     * One body reused for every request; getBookListInfo overwrites all five fields each time, so
     * each request carries the current filters.
     */
    final FinishedBookListBody body = new FinishedBookListBody();


    //注解 type 默认为1 查看 sortName 对应点击的名称 点击了那个键进来
    public static void startActivity(Context context, int type, String sortName) {
        Intent intent = new Intent(context, FinishedBooksMoreActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("sortName", sortName);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_reader_finishedbooksmore;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        // Defaults to -1 here, unlike initDatas, so an intent without a type leaves the title
        // unset.
        int type = getIntent().getIntExtra("type", -1);

        switch (type) {
            case 1:
                tv_title.setText(BOOK_SORT_PRICE);
                break;
            case 2:
                tv_title.setText(BOOK_SORT_SALE);
                break;
        }

        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        mFinishedBooksChosenPresenter.attachView(this);
        // A missing type counts as 1 and shows the price group; any value other than 1 or 2 leaves
        // both groups at their layout visibility.
        final int type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            mRgFinishedBooksPrice.setVisibility(View.VISIBLE);
            mRgFinishedBooksSorts.setVisibility(View.GONE);
        } else if (type == 2) {
            mRgFinishedBooksPrice.setVisibility(View.GONE);
            mRgFinishedBooksSorts.setVisibility(View.VISIBLE);
        }
        // Both groups get listeners whatever their visibility; each change restarts at page 1 and
        // replaces the list. Example: checking tv_price_kb101 sets min "101" and max "499" before
        // the request.
        mRgFinishedBooksPrice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.tv_price_kb100:
                        mMaxKbi = "100";
                        mMinKbi = "";
                        break;
                    case R.id.tv_price_kb101:
                        mMaxKbi = "499";
                        mMinKbi = "101";
                        break;
                    case R.id.tv_price_kb500:
                        mMaxKbi = "999";
                        mMinKbi = "500";
                        break;
                    case R.id.tv_price_kb1000:
                        mMinKbi = "1000";
                        mMaxKbi = "";
                        break;
                    default:
                        mMaxKbi = "";
                        mMinKbi = "";
                        break;
                }
                mDeleteData = true;
                mPage = 1;
                getBookListInfo();
            }
        });


        mRgFinishedBooksSorts.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // An unlisted id keeps the previous mCategory but still reloads.
                switch (checkedId) {
                    case R.id.tv_book_sort_film:
                        mCategory = 2;
                        break;
                    case R.id.tv_book_sort_youth:
                        mCategory = 3;
                        break;
                    case R.id.tv_book_sort_publish:
                        mCategory = 4;
                        break;
                    case R.id.tv_book_sort_classical:
                        mCategory = 5;
                        break;
                }
                mDeleteData = true;
                mPage = 1;
                getBookListInfo();
            }
        });


        // The selector reports the index of the chosen text, so this order fixes which index means
        // total clicks and which weekly.
        types.add("按总点击");
        types.add("按周点击");
        mCvChoseTypes.setData(types);
        mCvChoseTypes.setOnSelectListener(new SelectionLayout.OnSelectListener() {
            @Override
            public void onSelect(int topPosition, int position, String text) {
                mDeleteData = true;
                if (position == 0) {
                    mSortType = SORTTYPE_ALL;
                } else if (position == 1) {
                    mSortType = SORTTYPE_WEEK;
                }
                mPage = 1;
                getBookListInfo();
            }
        });

        // Runs after the listeners are attached, so when setChecked changes the checked button the
        // group's listener sets the filter and sends the first request.
        setSelectedItem(type, getIntent().getStringExtra("sortName"));
    }

    /**
     * Maps sortName to a button and checks it. Price names give priceLevel 0 to 3, where 0 is the
     * 1000-and-up button and 3 the 100 button; category names give sortIndex 0 to 4, where 0 and 1
     * both check the film button. An unmatched name falls back to the first price button or the
     * film button.
     */
    private void setSelectedItem(int type, String sortName) {
        int priceLevel = -1;
        int sortIndex;
        if (1 == type) {
            priceLevel = -1;
            switch (sortName) {
                case "100K币专区":
                    priceLevel = 3;
                    break;
                case "101~499K币专区":
                    priceLevel = 2;
                    break;
                case "500~999K币专区":
                    priceLevel = 1;
                    break;
                case "1000K币+专区":
                    priceLevel = 0;
                    break;
                default:
                    break;
            }

            switch (priceLevel) {
                case 0:
                    mTvPriceLevel1.setChecked(true);
                    break;
                case 1:
                    mTvPriceLevel2.setChecked(true);
                    break;
                case 2:
                    mTvPriceLevel3.setChecked(true);
                    break;
                case 3:
                    mTvPriceLevel4.setChecked(true);
                    break;
                default:
                    mTvPriceLevel1.setChecked(true);
                    break;
            }
        } else if (2 == type) {
             sortIndex = -1;
            switch (sortName) {
                case "影视原著":
                    sortIndex = 0;
                    break;
                case "1":
                    sortIndex = 1;
                    break;
                case "热血青春":
                    sortIndex = 2;
                    break;
                case "出版畅销":
                    sortIndex = 3;
                    break;
                case "当代经典":
                    sortIndex = 4;
                    break;
                default:
                    break;
            }
            switch (sortIndex) {
                case 0:
                case 1:
                    mTvBookSortFilm.setChecked(true);
                    break;
                case 2:
                    mTvBookSortYouth.setChecked(true);
                    break;
                case 3:
                    mTvBookSortPublish.setChecked(true);
                    break;
                case 4:
                    mTvBookSortClassical.setChecked(true);
                    break;
                default:
                    mTvBookSortFilm.setChecked(true);
                    break;
            }
        }
    }

    /**
     * Callers set mDeleteData and mPage before calling, so the body carries the intended page.
     */
    private void getBookListInfo() {
        body.category = mCategory;
        body.max_kb = mMaxKbi;
        body.min_kb = mMinKbi;
        body.sort_type = mSortType;
        body.page = mPage;
        mFinishedBooksChosenPresenter.getBooksList(body);
    }

    @Override
    public void configViews() {
        initAdapter(FinishedBooksMoreAdapter.class, true, true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void showError(Exception e) {
        // A failed load-more has already advanced mPage, so it steps back: if page 3 fails, mPage
        // returns to 2 and the next load-more asks for 3 again. After a failed refresh or filter
        // change, mPage stays at 1.
        if (!mDeleteData) {
            mPage--;
        }
        mRecyclerView.setRefreshing(false);
        loaddingError();
    }

    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void showBookList(FinishedBookList finishedBookList) {
        // Refreshes and filter changes clear first, so an empty result leaves an empty list;
        // load-more only appends.
        if (mDeleteData) {
            mAdapter.clear();
        }
        mAdapter.addAll(finishedBookList.data.lists);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter drop its reference to this activity.
        if (mFinishedBooksChosenPresenter != null)
            mFinishedBooksChosenPresenter.detachView();
    }

    @Override
    public void onItemClick(int position) {
        FinishedBookList.DataBean.ListsBean listsBean = mAdapter.getItem(position);
        BookDetailActivity.startActivity(mContext, listsBean.book_id + "", listsBean.book_name, 1);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mDeleteData = true;
        mPage = 1;
        getBookListInfo();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Advances to the next page and marks the result for appending; showError undoes the
        // increment if the request fails.
        mDeleteData = false;
        mPage++;
        getBookListInfo();
    }
}
