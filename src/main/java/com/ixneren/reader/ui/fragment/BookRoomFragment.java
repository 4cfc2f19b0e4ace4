/*
 * Shows the book-room category list, fetched by an injected presenter, inside a swipe-to-refresh
 * list. configViews wires the refresh listener and runs it at once, so the first load starts
 * without a user gesture. The presenter hands the data to showBookRoomList and ends the load
 * through complete or showError. Both end paths set isLoadFinish and stop the spinner, and the
 * delayed spinner start in configViews checks that flag.
 */
package com.ixneren.reader.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseFragment;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.CategoryList;
import com.ixneren.reader.ui.activity.BookRoomTwoLevelActivity;
import com.ixneren.reader.ui.adapter.BookRoomRecyclerViewAdapter;
import com.ixneren.reader.ui.contract.BookRoomContract;
import com.ixneren.reader.ui.presenter.BookRoomPresenter;
import com.ixneren.reader.utils.ReaderUtils;
import com.ixneren.reader.view.recyclerview.swipe.IxnerenSwipeRefreshLayout;
import com.ixneren.reader.view.recyclerview.swipe.SwipeRefreshListener;

import javax.inject.Inject;

public class BookRoomFragment extends BaseFragment implements BookRoomContract.View {

    public static final String TAG = BookRoomFragment.class.getSimpleName();
    @Bind(R.id.swiperefreshlayout)
    IxnerenSwipeRefreshLayout swipeRefreshLayout;

    @Inject
    BookRoomPresenter bookRoomPresenter;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.topbar)
    View topbar;

    private SwipeRefreshListener listener;

    public BookRoomFragment() {
    }

    public static BookRoomFragment newInstance() {
        BookRoomFragment fragment = new BookRoomFragment();
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bookroom;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Fills the @Inject fields, so bookRoomPresenter stays null until this has run;
        // onDestroyView checks for that case.
        appComponent.inject(this);
    }

    @Override
    public void attachView() {
        bookRoomPresenter.attachView(this);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void configViews() {
        topbar.setBackgroundResource(ReaderUtils.resolveThemeAttr(mContext, R.attr.appBg));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Pull-to-refresh and the first load share this one listener, and each asks the presenter
        // for a fresh list.
        listener = new SwipeRefreshListener() {
            @Override
            public void onRefresh() {
                bookRoomPresenter.getBookRoomList();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);
        // Posted so the spinner is set once the layout is attached; if the first load has already
        // ended through complete or showError, isLoadFinish is true and the spinner stays off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!isLoadFinish)
                    swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Setting the listener does not fire it, so the first load is started by hand here.
        listener.onRefresh();
    }


    /**
     * 关闭此界面
     */
    @OnClick({R.id.iv_close})
    public void closeActivity() {
        // Finishes the host only when the context is an Activity; otherwise the click does
        // nothing.
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with attachView, so the presenter lets go of this view once the view is destroyed.
        if (bookRoomPresenter != null) {
            bookRoomPresenter.detachView();
        }
    }

    /**
     * Opens BookRoomTwoLevelActivity from any Context, with no extras on the intent.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BookRoomTwoLevelActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showBookRoomList(CategoryList categoryList) {
        // A new adapter is built for each result, so every refresh replaces the whole list instead
        // of appending to it.
        recyclerView.setAdapter(new BookRoomRecyclerViewAdapter(mContext, categoryList));
    }

    @Override
    public void showError(Exception e) {
        isLoadFinish = true;
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void complete() {
        isLoadFinish = true;
        swipeRefreshLayout.setRefreshing(false);
    }
}
