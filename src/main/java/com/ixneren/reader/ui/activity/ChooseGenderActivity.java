/*
 * Shows a screen where the user picks a boy or girl reading preference and hands that choice on to
 * PreferenceActivity. initDatas reads the launch mode from the intent and the saved gender state
 * and hobby IDs from PreferenceUtils, then marks the saved choice. Four throttled click targets,
 * two per gender, each record a statistics event, redraw the indicator and open
 * PreferenceActivity. They pass the saved hobby IDs only when the tapped gender equals the saved
 * one, and null otherwise. In guide mode, back and swipe-back are blocked and the toolbar is
 * hidden. The screen finishes itself when a SetPreferenceEvent arrives.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.statistics.ButtonClickEvent;
import com.ixneren.reader.support.SetPreferenceEvent;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.StatisticsManager;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 选择性别（男频或者女频）
 */
public class ChooseGenderActivity extends BaseActivity {

    /**
     * Intent extra key. When true, the screen runs as a step of a guide flow instead of as a
     * normal settings page.
     */
    public static final String IS_GUIDE = "isguide";
    /**
     * Launches without the extra, so initDatas reads the default false for mIsGuide.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ChooseGenderActivity.class));
    }

    public static void startActivity(Context context,boolean isGuide) {
        Intent intent = new Intent(context, ChooseGenderActivity.class);
        intent.putExtra(IS_GUIDE,isGuide);
        context.startActivity(intent);
    }

    @Bind(R.id.iv_prefer_boy_flag)
    ImageView mIvPreferBoyFlag;
    @Bind(R.id.iv_prefer_girl_flag)
    ImageView mIvPreferGirlFlag;
    @Bind(R.id.ll_choose_boy)
    LinearLayout mLlChooseBoy;
    @Bind(R.id.ll_choose_girl)
    LinearLayout mLlChooseGirl;
    @Bind(R.id.tv_prefer_choose_later)
    TextView mTvPreferChooseLater;
    @Bind(R.id.btn_gender_boy)
    TextView mBtnGenderBoy;
    @Bind(R.id.btn_gender_girl)
    TextView mBtnGenderGirl;

    private boolean mIsGuide;
    /**
     * The saved gender, read once in initDatas and never changed by the click handlers, so every
     * comparison below is against the saved value, not the last tapped one.
     */
    private int mChoosenGender;
    /**
     * Saved hobby IDs, forwarded only when the tapped gender matches mChoosenGender.
     */
    private String[] mHobbyIds;

    /**
     * These match the values compared against the saved hobbyState. The same constants are passed
     * on to PreferenceActivity.
     */
    public static final int GENDER_BOY = 1;
    public static final int GENDER_GIRL = 2;

    @Override
    public int getLayoutId() {
        return R.layout.act_reader_chosegender;
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("请选择性别");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        // Defaults to false when the one-argument startActivity was used.
        mIsGuide = getIntent().getBooleanExtra(IS_GUIDE, false);
        mChoosenGender = PreferenceUtils.getInstance().getInt(AppConfig.hobbyState);
        changeIndicatorState(mChoosenGender);
        mHobbyIds = PreferenceUtils.getInstance().getStringArray(AppConfig.hobbyIds);
        // With swipe-back off, the toolbar gone and onBackPressed ignored, a guide-mode user can
        // leave only by choosing a gender or tapping "later".
        if (mIsGuide) {
            setSwipeBackEnable(false);
            mCommonToolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // In guide mode the back key does nothing at all.
        if (!mIsGuide) {
            super.onBackPressed();
        }
    }

    @Override
    public void configViews() {
        // throttleFirst lets the first click through and drops further clicks for 500 ms, so a
        // double tap opens PreferenceActivity only once.
        RxView.clicks(mLlChooseBoy).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                changeIndicatorState(GENDER_BOY);
                StatisticsManager.getInstance().trackEvent("ButtonClick",new ButtonClickEvent("用户画像","男生"));
                // Example: saved state is 1 (boy). Tapping boy forwards mHobbyIds, while tapping
                // girl sends null because the saved IDs belong to the other gender.
                if (mChoosenGender != GENDER_BOY) {
                    PreferenceActivity.statActivity(mContext, GENDER_BOY,null,mIsGuide);
                } else {
                    PreferenceActivity.statActivity(mContext, GENDER_BOY, mHobbyIds,mIsGuide);
                }
            }
        });

        // Same behaviour as the boy area above, for the separate boy text button.
        RxView.clicks(mBtnGenderBoy).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                changeIndicatorState(GENDER_BOY);
                StatisticsManager.getInstance().trackEvent("ButtonClick",new ButtonClickEvent("用户画像","男生"));
                if (mChoosenGender != GENDER_BOY) {
                    PreferenceActivity.statActivity(mContext, GENDER_BOY,null,mIsGuide);
                } else {
                    PreferenceActivity.statActivity(mContext, GENDER_BOY, mHobbyIds,mIsGuide);
                }
            }
        });

        RxView.clicks(mLlChooseGirl).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                StatisticsManager.getInstance().trackEvent("ButtonClick",new ButtonClickEvent("用户画像","女生"));
                changeIndicatorState(GENDER_GIRL);
                if (mChoosenGender != GENDER_GIRL) {
                    PreferenceActivity.statActivity(mContext, GENDER_GIRL,null,mIsGuide);
                } else {
                    PreferenceActivity.statActivity(mContext, GENDER_GIRL, mHobbyIds,mIsGuide);
                }
            }
        });
        RxView.clicks(mBtnGenderGirl).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                StatisticsManager.getInstance().trackEvent("ButtonClick",new ButtonClickEvent("用户画像","女生"));
                changeIndicatorState(GENDER_GIRL);
                if (mChoosenGender != GENDER_GIRL) {
                    PreferenceActivity.statActivity(mContext, GENDER_GIRL,null,mIsGuide);
                } else {
                    PreferenceActivity.statActivity(mContext, GENDER_GIRL, mHobbyIds,mIsGuide);
                }
            }
        });
        // The "choose later" action records its own statistics label and sets no gender.
        RxView.clicks(mTvPreferChooseLater).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                StatisticsManager.getInstance().trackEvent("ButtonClick",new ButtonClickEvent("用户画像","以后设置"));
                // In guide mode the flow continues to MainActivity before this screen closes.
                // Otherwise finishing simply returns to the caller.
                if (mIsGuide) {
                    MainActivity.startActivity(mContext);
                }
                finish();
            }
        });
    }

    // 1:男生 2：女生
    private void changeIndicatorState(int type) {
        // Only GENDER_BOY and GENDER_GIRL set a flag. Any other value, such as an unset stored
        // state, hides both flags.
        mIvPreferGirlFlag.setVisibility(View.VISIBLE);
        // Both flags are made visible first so that a flag hidden by an earlier default-branch
        // call reappears once a real gender is passed.
        mIvPreferBoyFlag.setVisibility(View.VISIBLE);
        switch (type) {
            case GENDER_BOY:// 男生
                // The selected boy flag uses the blue selected drawable, and the girl case below
                // uses a different selected drawable.
                mIvPreferBoyFlag.setImageResource(R.drawable.icon_bookdelete_selected_blue);
                mIvPreferGirlFlag.setImageResource(R.drawable.icon_bookdelete_unselect);
                break;
            case GENDER_GIRL:// 女生
                mIvPreferGirlFlag.setImageResource(R.drawable.icon_bookdelete_selected);
                mIvPreferBoyFlag.setImageResource(R.drawable.icon_bookdelete_unselect);
                break;
            default:// 取消非选中状态
                mIvPreferGirlFlag.setVisibility(View.GONE);
                mIvPreferBoyFlag.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Runs on the main thread when a SetPreferenceEvent is posted, so another screen can close
     * this one once preferences are saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishSelf(SetPreferenceEvent event) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind view fields. They stay null until this call, and it comes after
        // super.onCreate.
        ButterKnife.bind(this);
    }

}
