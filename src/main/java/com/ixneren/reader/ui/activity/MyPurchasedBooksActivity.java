/*
 * Lists the books the user has bought in a four-column grid with pull-to-refresh. initDatas
 * attaches the presenter, shows a loading dialog the user cannot cancel, creates the grid manager
 * and requests the list; each swipe repeats the request. showMyPurchasedBooks installs span sizes,
 * the layout manager and a new adapter, then stops the refresh indicator. showError and complete
 * also close the dialog and stop refreshing. Because those callbacks use dialog and
 * gridLayoutManager, initDatas must have run before any of them is called.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.MyPurchasedBooksData;
import com.ixneren.reader.ui.adapter.PurchasedAdapter;
import com.ixneren.reader.ui.contract.PurchasedBookContract;
import com.ixneren.reader.ui.presenter.PurchasedBookPresenter;
import com.ixneren.reader.view.MySwipeRefreshLayout;
import com.ixneren.reader.view.loading.LoadingDialog;

import javax.inject.Inject;

/**
 * @Description 我已经购买的书籍列表
 */

public class MyPurchasedBooksActivity extends BaseActivity implements PurchasedBookContract.View {

    @Bind(R.id.rv_rcView)
    RecyclerView rv_rcView;
    @Bind(R.id.swiperefreshlayout)
    MySwipeRefreshLayout swiperefreshlayout;
    @Inject
    PurchasedBookPresenter presenter;

    private LoadingDialog dialog;

    private PurchasedAdapter adapter;

    private GridLayoutManager gridLayoutManager;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyPurchasedBooksActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_purchased;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("已购买书籍");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        //菊花
        presenter.attachView(this);
        dialog = getDialog();
        // With cancel disabled, the dialog closes only when one of the three presenter callbacks
        // dismisses it.
        dialog.setCancelable(false);
        dialog.show();

        // Created here but attached to the RecyclerView only after data arrives, because the span
        // lookup depends on the returned list sizes.
        gridLayoutManager = new GridLayoutManager(this, 4);

        presenter.getMyPurchasedBooks();
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getMyPurchasedBooks();
            }
        });
    }

    @Override
    public void configViews() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void showMyPurchasedBooks(final MyPurchasedBooksData data) {
        dialog.dismiss();
        // Example: with 5 purchased books and a non-empty bookreco list, positions 0 and 6 fill
        // all four columns, and positions 1 to 5 take one column each. With no recommendations,
        // only position 0 spans the row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 首项以及推荐区前的一项占满整行，其余每项占一格
                return position == 0 || (data.data.bookreco != null && data.data.bookreco.size() > 0 && position == data.data.lists.size() + 1) ? 4 : 1;
            }
        });
        rv_rcView.setLayoutManager(gridLayoutManager);
        // Each result builds a fresh adapter rather than appending, so a refresh replaces the
        // whole list.
        adapter = new PurchasedAdapter(MyPurchasedBooksActivity.this, data.data);
        rv_rcView.setAdapter(adapter);
        swiperefreshlayout.setRefreshing(false);
    }

    @Override
    public void showError(Exception e) {
        dialog.dismiss();
        swiperefreshlayout.setRefreshing(false);
    }

    @Override
    public void complete() {
        dialog.dismiss();
        swiperefreshlayout.setRefreshing(false);
    }

}
