/*
 * Shows an author's page. The author id is read from the Intent, the injected presenter is asked
 * for the author data, and the contract callbacks fill a RecyclerView and optionally a
 * BenefitPackage. Loading starts in configViews and is repeated on pull-to-refresh or when a
 * LoginEndEvent is delivered on the main thread; showError and complete stop the refresh spinner.
 * A scroll listener gives the full-screen top bar a background and title once the first row has
 * scrolled under it.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.AuthorPageData;
import com.ixneren.reader.support.LoginEndEvent;
import com.ixneren.reader.ui.adapter.AuthorPageRecyclerViewAdapter;
import com.ixneren.reader.ui.contract.AuthorPageContract;
import com.ixneren.reader.ui.dialog.BenefitPackage;
import com.ixneren.reader.ui.presenter.AuthorPagePresenter;
import com.ixneren.reader.utils.ReaderUtils;
import com.ixneren.reader.utils.StatusBarUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

// 作者主页
public class AuthorPageActivity extends BaseActivity implements AuthorPageContract.View {
    /**
     * Intent extra keys: startActivity writes all three and configViews reads them back.
     */
    public static final String INTENT_ID = "authorId";
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_INDEX = "index";
    @Bind(R.id.tv_center)   TextView tv_title;//页面标题
    @Bind(R.id.iv_right)   ImageView iv_right;
    @Bind(R.id.recyclerView)    RecyclerView recyclerView;
    @Bind(R.id.swiperefreshlayout)  SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.topbar)  View topbar;
    private SwipeRefreshLayout.OnRefreshListener listener;
    private String authorId;
    private String title;
    private int index;
    @Override
    public void initToolBar() {

    }

    @Inject
    AuthorPagePresenter authorPagePresenter;

    @OnClick({R.id.iv_left})
    public void closeActivity() {
        finish();
    }

    @Override
    public int getLayoutId() {
        // getLayoutId doubles as an early setup hook. It turns off isNeedSetStatusBar and requests
        // full-screen window flags before returning the layout.
        isNeedSetStatusBar = false;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏、透明状态栏显示
        return R.layout.activity_author_page;
    }

    @Override
    public void initDatas() {
        // Attaching lets the presenter call back into this view through the
        // AuthorPageContract.View methods.
        authorPagePresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity whose presenter was never injected.
        if (authorPagePresenter != null) {
            authorPagePresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void configViews() {
        authorId = getIntent().getStringExtra(INTENT_ID);
        title = getIntent().getStringExtra(INTENT_TITLE);
        index = getIntent().getIntExtra(INTENT_INDEX, 0);
        decodeView = getWindow().getDecorView();
        // A color of 0 is fully transparent in ARGB. Together with
        // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN this lets content draw behind the status bar, which is
        // why topbar starts without a background.
        statusBarColor = 0;
        statusBarView = StatusBarUtils.createStatusBarView(this, statusBarColor);
        showStatusBar();
        decodeView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//设置全屏、透明状态栏显示
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                authorPagePresenter.getAuthorInfo(authorId);
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);
        // Posting defers setRefreshing until the view is attached. isLoadFinish is checked because
        // the first response may already have arrived by then, and the spinner must not be
        // switched on after loading has ended.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!isLoadFinish)
                    swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Calling the listener directly starts the first load; setOnRefreshListener alone only
        // reacts to user swipes.
        listener.onRefresh();
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(lm);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The threshold is the height of the first laid-out child minus the bar height.
                // Example: with a 600 px row and a 150 px bar, the bar turns opaque and shows the
                // title once the offset reaches 450, and it clears again below 450.
                int scrllOffset = ReaderUtils.getScrollOffset(recyclerView);
                int offset = recyclerView.getChildAt(0).getHeight() - topbar.getHeight();
                if (scrllOffset >= offset) {
                    // Testing the current background makes each switch happen once, instead of on
                    // every scroll event.
                    if (topbar.getBackground() == null) {
                        topbar.setBackgroundResource(ReaderUtils.resolveThemeAttr(mContext, R.attr.appBg));
                        tv_title.setText("作者主页");
                    }
                } else {
                    if (topbar.getBackground() != null){
                        topbar.setBackground(null);
                        tv_title.setText("");
                    }
                }
            }
        });
    }

    @Override
    public void showBookAuthor(AuthorPageData author) {
        // A new adapter is built on every load, so a refresh replaces the whole list.
        recyclerView.setAdapter(new AuthorPageRecyclerViewAdapter(mContext, author));
        // The BenefitPackage is created lazily and reused. It receives the author uid and the horn
        // ids only when that list is non-empty; otherwise an existing package is cleared, whether
        // fuli_info, horn_id or the list itself is what is missing.
        if (author.fuli_info != null && author.fuli_info.horn_id != null) {
            if (author.fuli_info.horn_id.size() > 0) {
                if (benefitPackage == null) {
                    benefitPackage = new BenefitPackage(this);
                }
                benefitPackage.setData(2, author.author_info.uid + "", author.fuli_info.horn_id);
            } else {
                if (benefitPackage != null) {
                    benefitPackage.clear();
                }
            }
        } else {
            if (benefitPackage != null) {
                benefitPackage.clear();
            }
        }
    }

    private BenefitPackage benefitPackage;

    @Override
    public void showError(Exception e) {
        // Setting isLoadFinish stops the runnable posted in configViews from turning the spinner
        // back on after a failed load.
        isLoadFinish = true;
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void complete() {
        isLoadFinish = true;
        swipeRefreshLayout.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEndFinish(LoginEndEvent event) {
        authorPagePresenter.getAuthorInfo(authorId);
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    public static void startActivity(Context context, String authorId, String name, int index) {
        Intent intent = new Intent(context, AuthorPageActivity.class)
                .putExtra(INTENT_ID, authorId)
                .putExtra(INTENT_TITLE, name)
                .putExtra(INTENT_INDEX, index);
        context.startActivity(intent);
    }
}
