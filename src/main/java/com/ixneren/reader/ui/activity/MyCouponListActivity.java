/*
 * Lists the user's vouchers in a paged recycler view, with a header showing the voucher total and
 * a clickable help line. The first page is requested when the header is first bound, and load-more
 * asks for the next page. Pull-to-refresh clears the list and starts again at page 1, and
 * showError steps the counter back after a failed load-more. page is the cursor shared by all
 * these paths, and showMyCouponList appends each result to the adapter.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.MyCouponListData;
import com.ixneren.reader.ui.adapter.MyCouponListAdapter;
import com.ixneren.reader.ui.contract.MyCouponListContract;
import com.ixneren.reader.ui.presenter.MyCouponListPresenter;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;

import javax.inject.Inject;

/**
 * 我的代金券列表
 */
public class MyCouponListActivity extends BaseRVActivity<MyCouponListData.DataBean> implements MyCouponListContract.View {
    @Inject
    MyCouponListPresenter mPresenter;

    /**
     * Current page number. It is 0 until the header's first bind sets it to 1, and each load-more
     * then increments it.
     */
    private int page;

    @Bind(R.id.tv_title)
    TextView tv_title;

    /**
     * Starts this screen from any Context without extras.
     */
    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, MyCouponListActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mycoupon_list;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("我的代金券");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);

    }

    @Override
    public void initDatas() {
        mPresenter.attachView(this);

    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The counter is advanced before the request, so after a successful load-more page names
        // the page just fetched.
        page++;
        mPresenter.getMyCouponList(page);
    }

    @Override
    public void configViews() {
        // The header can only be added after initAdapter has created mAdapter.
        initAdapter(MyCouponListAdapter.class, true, true);
        mAdapter.addHeader(new BaseRecyclerAdapter.HeaderCallback() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View view = LayoutInflater.from(MyCouponListActivity.this).inflate(R.layout.head_mycoupon, parent, false);
                return view;
            }

            @Override
            public void onBindView(View headerView) {
                // The null check means only the first bind creates the holder, resets the page and
                // sends the initial request. Later rebinds of the header do nothing.
                if (headerViewHolder == null) {
                    headerViewHolder = new HeaderViewHolder(headerView);
                    // MyCouponListActivity.super.onRefresh calls the base-class refresh directly
                    // and skips this class's override, so the adapter is not cleared and no second
                    // request is sent.
                    MyCouponListActivity.super.onRefresh();
                    page = 1;
                    setSpan(headerViewHolder.tv_clickCheck);
                    mPresenter.getMyCouponList(page);
                }
            }
        });
    }

    /**
     * Header holder; it is null until the first onBindView, so showMyCouponList skips the header
     * total while it is absent.
     */
    HeaderViewHolder headerViewHolder;

    private void setSpan(TextView tv_clickCheck) {
        SpannableString spStr = new SpannableString("2、详细说明请点击查看");
        ForegroundColorSpan resSpan = new ForegroundColorSpan(Color.parseColor("#f36421"));
        // The colored and clickable range starts right after the prefix. The prefix is 7
        // characters and the full text is 11, so characters 7 to 10 are styled.
        spStr.setSpan(resSpan, "2、详细说明请".length(), spStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.startActivity(MyCouponListActivity.this, "http://topics.example/subject/app_wddjq/index.html");

            }
        };
        spStr.setSpan(span2, "2、详细说明请".length(), spStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_clickCheck.setText(spStr);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the link would never fire.
        tv_clickCheck.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onRefresh() {
        // Unlike the header's first load, a user refresh also clears the adapter, so the new first
        // page replaces the list rather than extending it.
        super.onRefresh();
        page = 1;
        mAdapter.clear();
        mPresenter.getMyCouponList(page);
    }

    @Override
    public void showError(Exception e) {
        mRecyclerView.setRefreshing(false);
        // A failed load-more steps back, so the next load-more asks for the same page again.
        if (page > 1) {
            page--;
        }
        loaddingError();
    }

    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showMyCouponList(MyCouponListData sMyCouponListData) {
        // Only responses for page 1 update the header total; later pages just add rows.
        if (page == 1) {
            if (headerViewHolder != null) {
                headerViewHolder.tv_coupon_balance.setText(sMyCouponListData.sum_kb + "");
            }
        }
        // Items are always appended, so callers that start over must clear the adapter first, as
        // onRefresh does.
        mAdapter.addAll(sMyCouponListData.data);
    }

    static class HeaderViewHolder {
        @Bind(R.id.tv_coupon_balance)
        TextView tv_coupon_balance;
        @Bind(R.id.tv_clickCheck)
        TextView tv_clickCheck;

        /**
         * Binds the two header TextViews from the inflated header layout.
         */
        public HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
