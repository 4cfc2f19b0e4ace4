/*
 * Shows a single rank list in a RankListMaleFragment, configured from the intent's list id, child
 * id, time and title. initDatas reads the extras into fields and sets the title text. configViews
 * then adds one fragment to content_frame built from those fields.
 */
package com.ixneren.reader.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.ui.fragment.RankListMaleFragment;
import com.ixneren.reader.ui.presenter.RankListPresenter;

import javax.inject.Inject;

public class PublishRanklistActivity extends BaseActivity{

    @Inject
    RankListPresenter rankListPresenter;

    @Bind(R.id.tv_title)
    TextView tv_title;
    /**
     * 榜单ID
     */

    public static final String INTENT_ID="type";

    /**
     * 榜单子ID
     */

    public static final String CHILD_ID="site";

    /**
     * 榜单时间
     */

    public static final String INTENT_TIME="time";

    /**
     * 榜单标题
     */

    public static final String INTENT_TITLE="title";


    private int type;
    private String mTitle;
    /**
     * Overwritten in initDatas; it becomes -1 when the caller used the start method without a
     * child id.
     */
    private int mChildId=0;

    /**
     * Neither start method puts INTENT_TIME, so this is 0 unless a caller adds that extra itself.
     */
    private int time;

    public static void startActivity(Context context,int id,String title){
        Intent intent=new Intent(context,PublishRanklistActivity.class);
        context.startActivity(intent.putExtra(INTENT_ID,id).putExtra(INTENT_TITLE,title));

    }

    public static void startActivity(Context context,int id,String title,int childId) {
        Intent intent = new Intent(context, PublishRanklistActivity.class);
        context.startActivity(intent.putExtra(INTENT_ID,id).putExtra(INTENT_TITLE,title).putExtra(CHILD_ID,childId));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rankListPresenter != null) {
            rankListPresenter.detachView();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_ranklist;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }


    @Override
    public void initDatas() {
        // A missing list id defaults to 1.
        type = getIntent().getIntExtra(INTENT_ID,1);
        mChildId = getIntent().getIntExtra(CHILD_ID,-1);
        time = getIntent().getIntExtra(INTENT_TIME,0);
        mTitle = getIntent().getStringExtra(INTENT_TITLE);
        tv_title.setText(mTitle);
    }


    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void configViews() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is built from the fields read in initDatas, with the last argument fixed at
        // -1.
        transaction.add(R.id.content_frame, RankListMaleFragment.newInstance(type,mChildId,time,-1));
        transaction.commit();
    }

}
