/*
 * Lets the user pick book categories for one gender, either during first-run guidance or from
 * settings. initDatas reads the gender, the guide flag and any preselected ids from the intent,
 * then asks the presenter to load the categories. The presenter's callbacks showBookInfos and then
 * showWithHobbyIds pass the data to the BookTypeView along with the preselected ids. The finish
 * button either saves the choice locally and opens MainActivity (guide mode) or sends it through
 * the presenter. In the second case the button stays disabled until showSendPreferInfo, showError
 * or complete answers.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.BookSortInfoData;
import com.ixneren.reader.model.statistics.ButtonClickEvent;
import com.ixneren.reader.support.SetPreferenceEvent;
import com.ixneren.reader.ui.contract.PreferenceSettingContract;
import com.ixneren.reader.ui.presenter.PreferenceSettingPresenter;
import com.ixneren.reader.utils.ActivityStack;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.utils.NetworkUtils;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.StatisticsManager;
import com.ixneren.reader.utils.StatusBarUtils;
import com.ixneren.reader.view.BookTypeView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * 偏好设置页
 */
public class PreferenceActivity extends BaseActivity implements PreferenceSettingContract.View {
    /**
     * Intent extra keys; the gender extra carries one of the GENDER_BOY or GENDER_GIRL values
     * below.
     */
    public static final String GENDER = "gender";

    public static final String IS_GUIDE = "guide";

    public static final int GENDER_BOY = 1;
    public static final int GENDER_GIRL = 2;


    @Bind(R.id.btn_chose_finish)
    TextView mBtnChoseFinish;
    @Bind(R.id.btv)
    BookTypeView mBtv;
    @Bind(R.id.tv_prefer_set_later)
    TextView mTvPreferSetLater;

    @Inject
    PreferenceSettingPresenter mPreferenceSettingPresenter;

    private int mGender;
    private boolean mIsGuide;
    /**
     * Category ids passed in by the caller to show as already chosen; null when the caller passed
     * no array.
     */
    private String[] defaultIds;


    @Override
    public int getLayoutId() {
        // Turns off the base class status-bar handling and makes the window fullscreen;
        // configViews later adds its own status bar view.
        isNeedSetStatusBar = false;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.act_reader_preference;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("请选择您感兴趣的书籍分类");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_black_selector);
    }

    @Override
    public void initDatas() {
        mPreferenceSettingPresenter.attachView(this);
        // A missing gender extra falls back to 1, the boy value.
        mGender = getIntent().getIntExtra(GENDER, 1);
        mIsGuide = getIntent().getBooleanExtra(IS_GUIDE, false);
        defaultIds = getIntent().getStringArrayExtra("ids");
        // Gender is shifted to a zero-based index for the presenter: boy 1 gives 0, girl 2 gives
        // 1.
        mPreferenceSettingPresenter.getBookInfosFromJsonFile(mGender - 1);
        // In guide mode the page cannot be left by swiping or through the hidden toolbar, and
        // onBackPressed ignores back, so only the two buttons leave it.
        if (mIsGuide) {
            setSwipeBackEnable(false);
            mCommonToolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed in guide mode.
        if (!mIsGuide) {
            super.onBackPressed();
        }
    }

    @Override
    public void configViews() {
        decodeView = getWindow().getDecorView();
        statusBarColor=0;
        // A status bar view with colour 0, together with the layout-fullscreen flag, lets the
        // content draw under the status bar.
        statusBarView = StatusBarUtils.createStatusBarView(this, statusBarColor);
        showStatusBar();
        decodeView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        mCommonToolbar.setBackgroundResource(R.color.white);
        // Any gender other than boy, including girl, gets the main-colour button background.
        if (mGender == GENDER_BOY) {
            mBtnChoseFinish.setBackground(getResources().getDrawable(R.drawable.shape_hobby_bg_blue));
        } else {
            mBtnChoseFinish.setBackground(getResources().getDrawable(R.drawable.shape_hobby_bg_main));

        }

        // throttleFirst drops further taps within 500 ms of the first, so a quick double tap acts
        // only once.
        RxView.clicks(mBtnChoseFinish)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Both modes need the network, even the guide branch that only stores the
                        // choice locally.
                        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
                            MessageUtil.showMessageInActivity(TAG, "连接失败,请检查网络是否可用");
                            return;
                        }
                        // getChosenIds returns a comma-separated string; null or empty means
                        // nothing is selected, which only shows a prompt.
                        if (mBtv.getChosenIds() != null && mBtv.getChosenIds().length() > 0) {
                            //待发送选择
                            if (mIsGuide) {
                                //引导页逻辑
                                PreferenceUtils.getInstance().putInt(AppConfig.hobbyState, mGender);
                                // The comma string is split before storing, e.g. "3,7" becomes
                                // {"3","7"}; hobbyState records the gender that made the choice.
                                PreferenceUtils.getInstance().putStringArray(AppConfig.hobbyIds, mBtv.getChosenIds().split(","));
                                MainActivity.startActivity(mContext);
                                finish();
                            } else {
                                // Statistics carry the chosen type names tagged female or male; a
                                // gender outside 1 and 2 records nothing.
                                if (mGender == GENDER_GIRL) {
                                    StatisticsManager.getInstance().recordPreference(getApplicationContext(), mBtv.getChosenTypes(), "female");
                                } else if (mGender == GENDER_BOY) {
                                    StatisticsManager.getInstance().recordPreference(getApplicationContext(), mBtv.getChosenTypes(), "male");
                                }
                                //非引导页逻辑 发送设置请求
                                mPreferenceSettingPresenter.sendPreferRequest(mGender, mBtv.getChosenIds());
                                // Disabled so the request is not sent twice; showError or complete
                                // makes it clickable again.
                                mBtnChoseFinish.setClickable(false);
                            }
                        } else {
                            //提示选择
                            MessageUtil.showMessageInActivity(TAG, "请选择分类");
                        }

                    }
                });
        RxView.clicks(mTvPreferSetLater)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mGender == GENDER_BOY) {
                            StatisticsManager.getInstance().trackEvent("ButtonClick",
                                    new ButtonClickEvent("用户画像", "以后设置男"));
                        } else if (mGender == GENDER_GIRL) {
                            StatisticsManager.getInstance().trackEvent("ButtonClick",
                                    new ButtonClickEvent("用户画像", "女生以后设置"));
                        }
                        // Guide mode continues to MainActivity; otherwise finishing just returns
                        // to the previous screen.
                        if (mIsGuide) {
                            MainActivity.startActivity(mContext);
                        }
                        finish();
                        // Posted whether or not a choice was ever saved.
                        EventBus.getDefault().post(new SetPreferenceEvent());
                    }
                });
        mBtv.setOnItemClickListener(new BookTypeView.OnItemClickListener() {
            @Override
            public void onClick(int position, String chosenName) {
                // Each tap on a category is tracked as its name plus a gender suffix, 男 for boys
                // and 女 for girls; any other gender sends the bare name.
                if (mGender == GENDER_BOY) {
                    chosenName += "男";
                } else if (mGender == GENDER_GIRL) {
                    chosenName += "女";
                }
                StatisticsManager.getInstance().trackEvent("ButtonClick",
                        new ButtonClickEvent("用户画像",
                                chosenName));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * 请求出错时恢复完成按钮可点击
     */
    @Override
    public void showError(Exception error) {
        mBtnChoseFinish.setClickable(true);
    }

    /**
     * 数据加载完成
     */
    @Override
    public void complete() {
        mBtnChoseFinish.setClickable(true);
    }

    /**
     * 加载BookSortInfoData成功
     */
    @Override
    public void showBookInfos(BookSortInfoData bookSortInfoData) {
        //获取到数据，然后进行选中处理，通知View
        mPreferenceSettingPresenter.setUserHobbyIds(bookSortInfoData, defaultIds);
    }

    /**
     * 数据加载完成后，显示选中
     */
    @Override
    public void showWithHobbyIds(BookSortInfoData bookInfo) {
        mBtv.setBookInfos(bookInfo, mGender, defaultIds);
    }

    /**
     * 发送偏好设置成功
     */
    @Override
    public void showSendPreferInfo() {
        PreferenceUtils.getInstance().putInt(AppConfig.hobbyState, mGender);
        // Reads the chosen ids again from the view, which still holds the sent selection, and
        // stores them the same way as the guide branch.
        PreferenceUtils.getInstance().putStringArray(AppConfig.hobbyIds, mBtv.getChosenIds().split(","));
        // The message is shown against the activity second from the top, because this page
        // finishes right after.
        MessageUtil.showMessageInActivity(ActivityStack.getInstance().getSecondTopActivity().getClass().getName(), "选择完毕，您可以随时在“我的”-“偏好设置”中进行修改");
        EventBus.getDefault().post(new SetPreferenceEvent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPreferenceSettingPresenter != null) {
            // Detached so the presenter no longer calls back into this destroyed view.
            mPreferenceSettingPresenter.detachView();
        }
    }


    /**
     * 开启偏好设置页面
     *
     * @param gender  GENDER_BOY GENDER_GIRL
     * @param isGuide 是否是引导页面
     */
    public static void statActivity(Context context, int gender, String[] ids, boolean isGuide) {
        // ids may be null; isGuide true makes the opened page block back navigation.
        Intent intent = new Intent(context, PreferenceActivity.class);
        intent.putExtra(GENDER, gender);
        intent.putExtra("ids", ids);
        intent.putExtra(IS_GUIDE, isGuide);
        context.startActivity(intent);
    }


}
