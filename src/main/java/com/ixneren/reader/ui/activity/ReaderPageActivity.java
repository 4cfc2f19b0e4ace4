/*
 * Shows a reader's profile page for the user id passed in the intent. initDatas reads the id and
 * attaches the presenter, then configViews asks the presenter for that reader's data. When the
 * data arrives, showReaderPage fills in the avatar, the nickname and three counts, and each count
 * row opens a list screen for the same id. The presenter is attached before the request is made
 * and detached in onDestroy before the base class tears down.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.ReaderPageData;
import com.ixneren.reader.ui.contract.ReaderPageContract;
import com.ixneren.reader.ui.presenter.ReaderPagePresenter;
import com.yuyh.easyadapter.glide.GlideCircleTransform;

import javax.inject.Inject;

/**
 * 读者个人主页：头像昵称，进入TA的书评与回复、交互记录、书架
 */
public class ReaderPageActivity extends BaseActivity implements ReaderPageContract.View {

    /**
     * Intent extra key, shared by startActivity and initDatas.
     */
    private static final String INTENT_ID = "userId";
    private long userId;

    @Inject
    ReaderPagePresenter mPresenter;
    @Bind(R.id.avatar_img)
    ImageView avatar_img;
    @Bind(R.id.username)
    TextView tv_username;
    @Bind(R.id.tv_comment)
    TextView tv_comment;
    @Bind(R.id.tv_interaction)
    TextView tv_interaction;
    @Bind(R.id.tv_bookshelf)
    TextView tv_bookshelf;

    public static void startActivity(Context context, long userId) {
        context.startActivity(new Intent(context, ReaderPageActivity.class).putExtra(INTENT_ID, userId));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reader_page;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("个人主页");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        // A missing extra gives 0, which is then sent on as the id "0".
        userId = getIntent().getLongExtra(INTENT_ID, 0);
        mPresenter.attachView(this);
    }

    @Override
    public void configViews() {
        // The presenter takes the id as a string, so 42 becomes "42".
        mPresenter.getReaderPageData(userId + "");
    }

    @Override
    public void showReaderPage(ReaderPageData data) {
        // GlideCircleTransform crops the avatar to a circle, and default_headicon shows until the
        // image has loaded.
        Glide.with(mContext).load(data.user.icon).transform(new GlideCircleTransform(mContext))
                .placeholder(R.drawable.default_headicon).into(avatar_img);
        tv_username.setText(data.user.nickname);
        // The counts are list sizes, so three replies give 书评与回复（回复3条）.
        tv_comment.setText("书评与回复（回复" + data.replyList.size() + "条）");
        tv_interaction.setText("交互记录（" + data.interList.size() + "条）");
        tv_bookshelf.setText("TA的书架（" + data.shelfList.size() + "本）");
    }

    /**
     * All three click handlers pass the stored userId, so each list screen shows the same reader.
     */
    @OnClick(R.id.tv_comment)
    public void openComments() {
        ReaderAllCommentActivity.startActivity(mContext, userId);
    }

    @OnClick(R.id.tv_interaction)
    public void openInteractions() {
        ReaderAllInteractionListActivity.startActivity(mContext, userId);
    }

    @OnClick(R.id.tv_bookshelf)
    public void openBookshelf() {
        ReaderBookShelfActivity.startActivity(mContext, userId);
    }

    @Override
    public void showError(Exception e) {
    }

    @Override
    public void complete() {
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }
}
