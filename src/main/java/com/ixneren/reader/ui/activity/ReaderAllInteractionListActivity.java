/*
 * Lists a user's interaction records and opens a book's detail page when a row is tapped.
 * initDatas reads the user id from the intent and attaches this view to the presenter. configViews
 * then sets up the list adapter and asks the presenter for that user's records, which come back
 * through showReaderInteractionList. configViews depends on initDatas having run first to set
 * userId and attach the view.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.InteractionListData;
import com.ixneren.reader.model.ReaderPageData;
import com.ixneren.reader.ui.adapter.ReaderInteractionListAdapter;
import com.ixneren.reader.ui.contract.ReaderInteractionListContract;
import com.ixneren.reader.ui.presenter.ReaderInterationListPresenter;

import javax.inject.Inject;

public class ReaderAllInteractionListActivity extends BaseRVActivity<ReaderPageData.Content>
        implements ReaderInteractionListContract.View{

    private static final String INTENT_ID = "userId";
    private long userId;
    private long pageId=0;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Inject
    ReaderInterationListPresenter mPresenter;


    public static void startActivity(Context context, long userId) {
        context.startActivity(new Intent(context, ReaderAllInteractionListActivity.class)
                .putExtra(INTENT_ID, userId));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches only when a presenter is present, so the presenter stops holding this view
        // after teardown.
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
        tv_title.setText("交互记录");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);

    }

    @Override
    public void initDatas() {
        // Defaults to 0 when the extra is absent, and that value is what configViews requests.
        userId=getIntent().getLongExtra(INTENT_ID,0);
        mPresenter.attachView(this);

    }

    @Override
    public void configViews() {
        initAdapter(ReaderInteractionListAdapter.class, false, false);
        mPresenter.getReaderInteractionLIst(userId);
    }

    @Override
    public void showError(Exception e) {

    }

    @Override
    public void complete() {

    }

    @Override
    public void showReaderInteractionList(InteractionListData data) {
        // Appends to the rows already present without clearing them, so each delivery adds to what
        // is shown.
        mAdapter.addAll(data.interList);
    }

    @Override
    public void onItemClick(int position) {
        // position is the row index in the adapter, so it maps straight to the Content appended
        // from interList.
        ReaderPageData.Content item = mAdapter.getItem(position);
      // The numeric book id is turned into a String by concatenating it with an empty literal
      // before it is passed on.
      BookDetailActivity.startActivity(mContext, item.bid+"", item.bookName,1);

    }
}
