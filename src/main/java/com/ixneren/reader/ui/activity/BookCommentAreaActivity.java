/*
 * Shows a paged list of comments for one book, whose id comes in with the launching intent. The
 * injected presenter fetches one page per request and reports back through showCommentList,
 * showError or complete. Refresh clears the list and restarts at page 1, while load-more moves the
 * page counter forward. The presenter is attached in initDatas before the first refresh and
 * detached in onDestroy. A menu action opens the comment-posting screen, and coming back from it
 * with request code 203 reloads the list.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.common.OnRvItemClickListener;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.CommentAreaData;
import com.ixneren.reader.ui.adapter.CommentListAdapter;
import com.ixneren.reader.ui.contract.BookCommentAreaContract;
import com.ixneren.reader.ui.presenter.BookCommentAreaPresenter;
import com.ixneren.reader.utils.ActionUtil;
import com.toptechs.libaction.action.Action;

import javax.inject.Inject;

/**
 * @Description: 书评区
 */
public class BookCommentAreaActivity extends BaseRVActivity<CommentAreaData.Comment> implements OnRvItemClickListener<CommentAreaData.Comment>,BookCommentAreaContract.View {
    /**
     * One-based page counter shared by refresh, load-more and error rollback; every refresh sets
     * it back to 1.
     */
    private long pageId = 1;

    @Inject
    BookCommentAreaPresenter mPresenter;
    @Bind(R.id.tv_title)
    TextView tv_title;


    private static final String INTENT_ID = "bid";
    private long bid;

    /**
     * Stores the book id under INTENT_ID, which initDatas reads back.
     */
    public static void startActivity(Context context, long bid) {
        context.startActivity(new Intent(context, BookCommentAreaActivity.class).putExtra(INTENT_ID, bid));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_comment_area;
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("书评区");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        // The literal matches INTENT_ID; if the extra is absent the id is 0.
        bid = getIntent().getLongExtra("bid", 0);
        // Attaching and creating the adapter must come before onRefresh, which uses both mAdapter
        // and mPresenter right away.
        mPresenter.attachView(this);
        initAdapter(CommentListAdapter.class, true, true);
        onRefresh();
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void configViews() {

    }

    @Override
    public void onItemClick(View view, int viewType, CommentAreaData.Comment data) {

    }

    @Override
    public void showCommentList(CommentAreaData bookMarks) {
        // Appends rather than replaces, so loaded pages build up; only onRefresh empties the
        // adapter.
        mAdapter.addAll(bookMarks.data);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mRecyclerView.setRefreshing(true);
        // Clearing first keeps the new page 1 from landing after stale items.
        mAdapter.clear();
        pageId = 1;
        mPresenter.getCommentList(bid, pageId);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Example: after a refresh pageId is 1, so the first load-more asks for page 2; if that
        // fails, showError steps back to 1, and the next load-more asks for page 2 again.
        ++pageId;
        mPresenter.getCommentList(bid, pageId);
    }

    @Override
    public void showError(Exception e) {
        mRecyclerView.setRefreshing(false);
        // Step back to the last loaded page so the failed page is requested again.
        if (pageId > 1) {
            --pageId;
        }
    }

    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bookcomment, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_comment:
                //发布书评
                ActionUtil.runAction(mContext, new Action() {
                    @Override
                    public void call() {
                      //打开发表书评页面
                        CommentBookActivity.startActivityForResult(BookCommentAreaActivity.this,bid,203);
                    }
                });
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 203: returning from the comment posting page
        if(requestCode == 203){
            // The reload happens for any result code, including a cancelled post.
            onRefresh();
        }
    }
}
