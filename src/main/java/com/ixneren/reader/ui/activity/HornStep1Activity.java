/*
 * Runs the first step of sending a horn message. The presenter supplies a list of styles and
 * contents, and a preview text view takes the text and background of the chosen style while it
 * scrolls sideways in a loop. The screen opens with an optional HornSendBean. When none is passed,
 * an empty one is made and the presenter is also asked for the user's kits, whose count, expiry
 * and horn_user_id are written into that same bean, which the adapter also holds. configViews
 * relies on initDatas having run first, because it reads the bean and starts the animation built
 * there. The next-step button hands the adapter's current selection to HornStep2Activity, and a
 * HornSendSuccessEvent arriving on the main thread closes this screen.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.HornData;
import com.ixneren.reader.model.HornSendBean;
import com.ixneren.reader.model.MyKitsResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.support.HornSendSuccessEvent;
import com.ixneren.reader.ui.adapter.HornStep1Adapter;
import com.ixneren.reader.ui.contract.HornStep1Contract;
import com.ixneren.reader.ui.presenter.HornStep1Presenter;
import com.ixneren.reader.utils.ImageLoadUtils;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 选择样式
 */
public class HornStep1Activity extends BaseRVActivity<HornData.DataBean> implements HornStep1Contract.View {

    /**
     * Intent extra key under which startActivity stores the HornSendBean and initDatas reads it
     * back.
     */
    private static final String MYKITS = "myKits";
    @Bind(R.id.tv_click_retry)
    TextView mTvRetry;

    /**
     * Passes myKits as a Serializable extra. A null myKits is allowed: configViews then builds an
     * empty bean and fetches the kits itself.
     */
    public static void startActivity(Context context, HornSendBean myKits) {
        Intent intent = new Intent(context, HornStep1Activity.class);
        intent.putExtra(MYKITS, myKits);
        context.startActivity(intent);
    }

    @Bind(R.id.next_step)
    TextView mTvNextStep;
    @Bind(R.id.ll_empty)
    LinearLayout mEmptyView;
    @Bind(R.id.iv_style_bg)
    TextView mIvStyleBg;
    /**
     * Image URLs of every style in the latest response, in list order; rebuilt from scratch on
     * each showHornInfo call, so a refresh adds no duplicates.
     */
    private ArrayList<String> mImgUrlList;
    @Inject
    HornStep1Presenter mPresenter;

    private HornSendBean mHornSendBean;
    private HornStep1Adapter mAdapter;
    private TranslateAnimation mAnimation;


    @Override
    public int getLayoutId() {
        return R.layout.act_hornstep1;
    }


    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("发布喇叭");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        mHornSendBean = (HornSendBean) getIntent().getSerializableExtra(MYKITS);
        mPresenter.attachView(this);
        // 初始化动画
        mAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        LinearInterpolator lir = new LinearInterpolator();
        mAnimation.setInterpolator(lir);
        // Each pass slides the view from one parent width to the right to one parent width to the
        // left over 10000 ms. It then repeats 1024 more times, so it runs 1025 passes, about 10250
        // s or roughly 2.8 hours, unless onDestroy clears it first.
        mAnimation.setRepeatCount(1024);
        mAnimation.setDuration(10000);

    }

    @Override
    public void configViews() {

        mAdapter = new HornStep1Adapter(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        // A null bean means the caller passed no kits. An empty bean is made so the adapter and
        // showMyKitsList have an object to fill. The dialog shown here is later dismissed by
        // showMyKitsList, complete or showError.
        if (mHornSendBean == null) {
            mHornSendBean = new HornSendBean();
            showDialog();
            // 显示喇叭个数
            mPresenter.getMyKitsList();
        }
        mAdapter.setMyKits(mHornSendBean);
        // 开始移动
        mIvStyleBg.startAnimation(mAnimation);
        // When the user picks a style, the preview takes its text and image. An empty URL, or a
        // drawable that loads as null, falls back to horn_moren.
        mAdapter.setStyleChangeListener(new HornStep1Adapter.OnStyleChangeListener() {
            @Override
            public void onStyleChange(String styleUrl, String styleText) {
                mIvStyleBg.setText(styleText);
                if (TextUtils.isEmpty(styleUrl)) {
                    mIvStyleBg.setBackground(getResources().getDrawable(R.drawable.horn_moren));
                } else {
                    ImageLoadUtils.loadDrawable(mContext, styleUrl, new SampleProgressObserver<Drawable>() {
                        @Override
                        public void onNext(Drawable bitmap) {
                            if (bitmap != null) {
                                mIvStyleBg.setBackground(bitmap);
                            } else {
                                mIvStyleBg.setBackground(getResources().getDrawable(R.drawable.horn_moren));
                            }
                        }
                    });
                }
            }
        });

        // throttleFirst passes the first click and drops any others within 500 ms, so a double tap
        // sends one request.
        RxView.clicks(mTvRetry).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showDialog();
                mPresenter.getHornInfo();
            }
        });

        RxView.clicks(mTvNextStep).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The adapter's current selection from getHornInfo is what the second step
                // receives.
                HornStep2Activity.startActivity(mContext,mAdapter.getHornInfo());
            }
        });
        // The initial load's result arrives in showHornInfo; on failure, showError shows the empty
        // view that holds the retry button.
        mPresenter.getHornInfo();
    }


    @Override
    public void onItemClick(int position) {
    }

    /**
     * Resets both refresh flags so onRefresh can request again, and swaps the list for the empty
     * view with its retry button.
     */
    @Override
    public void showError(Exception e) {
        dismissDialog();
        isRefresh = false;
        isLoadFinish = true;
        mRecyclerView.setRefreshing(false);
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void complete() {
        dismissDialog();
        isLoadFinish = true;
        isRefresh = false;
        mRecyclerView.setRefreshing(false);
    }

    /**
     * The preview starts on index 0 of each list: the first content entry's text and the first
     * style's image.
     */
    @Override
    public void showHornInfo(HornData hornData) {
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mAdapter.setDatas(hornData);
        mIvStyleBg.setText(hornData.data.content.lists.get(0).content);
        mImgUrlList = new ArrayList<String>();
        for (int i = 0; i < hornData.data.style.lists.size(); i++) {
            mImgUrlList.add(hornData.data.style.lists.get(i).img);
        }

        ImageLoadUtils.loadDrawable(mContext, hornData.data.style.lists.get(0).img, new SampleProgressObserver<Drawable>() {
            @Override
            public void onNext(Drawable bitmap) {
                if (bitmap != null) {
                    mIvStyleBg.setBackground(bitmap);
                } else {
                    mIvStyleBg.setBackground(getResources().getDrawable(R.drawable.horn_moren));
                }
            }
        });

    }

    /**
     * Guards onRefresh so only one refresh request is pending at a time. It is set there and
     * cleared by complete or showError.
     */
    private boolean isRefresh = false;

    @Override
    public void onRefresh() {
        super.onRefresh();
        // mAdapter is null until configViews runs, so a refresh arriving earlier is ignored.
        if (mAdapter != null && !isRefresh) {
            isRefresh = true;
            mPresenter.getHornInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the long-running preview animation before the activity is torn down.
        mIvStyleBg.clearAnimation();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void showMyKitsList(MyKitsResult myKitsResult) {
        dismissDialog();
        // hornCount is the number of kits returned. Time and user id come only from the first kit;
        // with zero kits they keep the bean's existing values.
        mHornSendBean.hornCount = myKitsResult.data.size();
        if (myKitsResult.data.size() > 0) {
            mHornSendBean.horn_time = myKitsResult.data.get(0).expire_at;
            mHornSendBean.horn_user_id =myKitsResult. data.get(0).horn_user_id;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishEvent(HornSendSuccessEvent event) {
        this.finish();
    }



}
