/*
 * Runs the sign-in center screen: a ListView whose header holds a 7-column date grid with day
 * counts, whose rows are staged monthly awards, and whose footer holds a total award and an
 * explanation text. initDatas shows a non-cancelable loading dialog, reads optional card ids from
 * the intent, attaches itself to the presenter and asks for sign data; the presenter answers
 * through the UserSignContract.View callbacks below. getSignData rebuilds header, rows and footer
 * from the returned bean, and each successful award claim or fill-in sign triggers a fresh
 * getSignData request. A fill-in sign starts in fillClickListener, which records the tapped day
 * and opens a card or a kb dialog depending on bqk_count; fillClickRequest then sends the day with
 * the card ids. The fields data, bqk_count, fillClickDay, card_id and card_flag_id carry state
 * between these steps.
 */
package com.ixneren.reader.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.exception.ApiException;
import com.ixneren.reader.model.CommonConfigData;
import com.ixneren.reader.model.FillClickData;
import com.ixneren.reader.model.GetSignAwardBean;
import com.ixneren.reader.model.UserSignBean;
import com.ixneren.reader.model.statistics.ButtonClickEvent;
import com.ixneren.reader.support.RefreshUserSignEvent;
import com.ixneren.reader.ui.adapter.SignDateAdapter;
import com.ixneren.reader.ui.adapter.SignDateVerAdapter;
import com.ixneren.reader.ui.contract.UserSignContract;
import com.ixneren.reader.ui.itemDecoration.SpaceItemDecoration;
import com.ixneren.reader.ui.presenter.UserSignPresnter;
import com.ixneren.reader.utils.ActionUtil;
import com.ixneren.reader.utils.DensityUtils;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.utils.StatisticsManager;
import com.ixneren.reader.view.FullyLinearLayoutManager;
import com.ixneren.reader.view.MySwipeRefreshLayout;
import com.ixneren.reader.view.loading.LoadingDialog;
import com.jakewharton.rxbinding.view.RxView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * Acts as the click listener for both adapters and as the presenter's view, so every user action
 * and every server answer on this screen ends up in one of its methods.
 */
public class SignDetailsActivity extends BaseActivity implements SignDateAdapter.OnFillClickListener, SignDateVerAdapter.OnGetSignAwardClickListener, UserSignContract.View {

    @Bind(R.id.tv_title)
    TextView tv_title;
    //签到状态 false:收起，true：展开
    boolean signDetailsStatus = false;
    /**
     * Last bean passed to getSignData; null until the first response, and setHeadData, setFootData
     * and showKbDialog dereference it without a null check.
     */
    private UserSignBean data;
    RecyclerView recyclerView;
    private FullyLinearLayoutManager fullyLinearLayoutManager;
    /**
     * Replaced with a new instance on every setHeadData call and null before the first response,
     * which is why the expand toggle checks it before use.
     */
    SignDateAdapter signDateAdapter;
    TextView tv_sign_count;
    TextView tv_month_sign_count;
    ImageView tv_showAndGone;
    /**
     * Footer views, assigned in initFootView and filled in setFootData.
     */
    private TextView tv_get_content_foot;
    private TextView tv_get_foot;
    private TextView rv_sign_explain;
    private View rl_more;
    private SignDateVerAdapter signDateVerAdapter;

    @Bind(R.id.lv_listView)
    ListView lv_listView;
    @Bind(R.id.swiperefreshlayout)
    MySwipeRefreshLayout swiperefreshlayout;

    /**
     * Shown in initDatas and dismissed by whichever of getSignData, showError or complete runs
     * first.
     */
    private LoadingDialog dialog;
    /**
     * Two-digit day of the month, e.g. "05" on the fifth, which setHeadData turns into 5 with
     * Integer.valueOf.
     */
    private String toDay;

    /**
     * Entry point that carries a card id and flag id; initDatas reads them back and
     * fillClickRequest forwards them with the fill-in request.
     */
    public static void startSignFillCheckActivity(Context context, int cardId, int cardFlagId) {
        Intent intent = new Intent(context, SignDetailsActivity.class);
        intent.putExtra(BQK_CARD_ID, cardId);
        intent.putExtra(BQK_CARD_FLAG_ID, cardFlagId);
        context.startActivity(intent);
    }

    /**
     * Starts the screen inside ActionUtil.runAction, with no card extras, so card_id and
     * card_flag_id stay at their default 0.
     */
    public static void startSignActivity(final Context context, String source) {
        ActionUtil.runAction(context, new com.toptechs.libaction.action.Action() {
            @Override
            public void call() {
                context.startActivity(new Intent(context, SignDetailsActivity.class));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_details;
    }

    /**
     * Filled by appComponent.inject(this) in setupActivityComponent.
     */
    @Inject
    UserSignPresnter userSignPresnter;

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        // The toolbar's own title is blanked so that only the custom tv_title text shows.
        mCommonToolbar.setTitle("");
        tv_title.setText("签到中心");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);

    }

    @Override
    public void initDatas() {
        dialog = getDialog();
        // Not cancelable, so the user cannot dismiss it; it stays up until a presenter callback
        // closes it.
        dialog.setCancelable(false);
        dialog.show();
        // Formats only the day of month; the month and year of today are not kept.
        SimpleDateFormat f = new SimpleDateFormat("dd");
        toDay = f.format(new Date());

        // Both default to 0 when the screen was opened without extras.
        card_id = getIntent().getIntExtra(BQK_CARD_ID, 0);
        card_flag_id = getIntent().getIntExtra(BQK_CARD_FLAG_ID, 0);
        userSignPresnter.attachView(this);
        userSignPresnter.getSignData();
        lv_listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //头部
        View headView = getLayoutInflater().inflate(R.layout.item_sign_head, null, false);
        initHeaderView(headView);
        // Header and footer are added before setAdapter, which ListView required on older platform
        // versions.
        lv_listView.addHeaderView(headView);
        //底部
        View footView = getLayoutInflater().inflate(R.layout.item_sign_foot, null, false);
        initFootView(footView);
        lv_listView.addFooterView(footView);
        //ListView
        signDateVerAdapter = new SignDateVerAdapter(this, R.layout.item_sign_vertical);
        lv_listView.setAdapter(signDateVerAdapter);
        //签到计划点击事件
        signDateVerAdapter.setGetSignAwaedClickListener(this);
        fullyLinearLayoutManager = new FullyLinearLayoutManager(mContext, GridLayoutManager.HORIZONTAL, false);

        //刷新数据
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                userSignPresnter.getSignData();
            }
        });
    }

    /**
     * 初始化头布局的View
     */
    private void initHeaderView(View headView) {
        recyclerView = (RecyclerView) headView.findViewById(R.id.sign_recyclerView);
        tv_sign_count = (TextView) headView.findViewById(R.id.tv_sign_count);
        tv_month_sign_count = (TextView) headView.findViewById(R.id.tv_month_sign_count);
        tv_showAndGone = (ImageView) headView.findViewById(R.id.tv_showAndGone);


        // throttleFirst passes only the first tap in each 500 ms window, so a quick double tap
        // toggles once, not twice.
        RxView.clicks(tv_showAndGone)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The flag flips even when no adapter exists yet; setHeadData passes it
                        // into each new adapter, so the chosen expanded or collapsed state
                        // survives every refresh.
                        if (signDetailsStatus) {
                            if (signDateAdapter != null) {
                                signDateAdapter.isShow(false);
                            }
                            signDetailsStatus = false;
                            tv_showAndGone.setImageResource(R.drawable.icon_sign_more);
                        } else {
                            if (signDateAdapter != null) {
                                signDateAdapter.isShow(true);
                            }
                            signDetailsStatus = true;
                            tv_showAndGone.setImageResource(R.drawable.icon_sign_packup);
                        }
                        if (signDateAdapter != null) {
                            signDateAdapter.notifyDataSetChanged();
                        }
                    }
                });
        // Seven columns lay the dates out one week per row; the spacing decoration gets the same
        // count 7 and 12 dp converted to pixels.
        recyclerView.setLayoutManager(new GridLayoutManager(SignDetailsActivity.this, 7));
        //设置间隔
        recyclerView.addItemDecoration(new SpaceItemDecoration(7, DensityUtils.dip2px(this, 12), true));
    }

    private void initFootView(View footView) {
        tv_get_content_foot = (TextView) footView.findViewById(R.id.tv_get_content);
        tv_get_foot = (TextView) footView.findViewById(R.id.tv_get);
        rv_sign_explain = (TextView) footView.findViewById(R.id.rv_sign_explain);
        rl_more = footView.findViewById(R.id.rl_more);


        // Opening the task center is tracked as a button click event before navigation.
        RxView.clicks(rl_more)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("签到页", "前往任务中心"));
                    //跳转到--任务中心
                    TaskActivity.start(SignDetailsActivity.this.mContext);
                });
    }

    @Override
    public void configViews() {

    }

    @Override
    public void getSignData(UserSignBean data) {
        // Stored first because setSignDialog, setHeadData and setFootData all read this field
        // rather than the parameter.
        this.data = data;
        //签到成功发送获取金券张数的广播
        setSignDialog();
        //签到计划数据
        signDateVerAdapter.clear();
        signDateVerAdapter.addAll(data.data.award.month);

        setHeadData();
        setFootData();
        dialog.dismiss();


    }

    /**
     * On code 0 the claim succeeded: with no cj_url the server message is shown, otherwise a
     * dialog offers the link; either way the data is fetched again to update award states. A
     * nonzero code shows the message without refetching, and a null bean only stops the refresh
     * spinner.
     */
    @Override
    public void getSignAwardData(GetSignAwardBean data) {

        swiperefreshlayout.setRefreshing(false);
        if (data != null) {
            if (data.data.code == 0) {
                if (TextUtils.isEmpty(data.data.cj_url)) {
                    MessageUtil.showMessageInActivity(TAG, data.data.msg + "");
                } else {
                    createCJQDialog(data);
                }
                userSignPresnter.getSignData();
            } else {
                MessageUtil.showMessageInActivity(TAG, data.data.msg + "");
            }
        }
    }

    /**
     * Shows the server text in data.data.str; the positive button opens data.data.cj_url in
     * WebViewActivity after tracking the click.
     */
    private void createCJQDialog(GetSignAwardBean data) {

        AlertDialog.Builder builder = new AlertDialog.Builder(SignDetailsActivity.this);
        builder.setTitle("领取成功");
        builder.setMessage(data.data.str + "");
        builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
            }
        });
        builder.setPositiveButton("去抽奖", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("签到页", "补签抽奖"));
                WebViewActivity.startActivity(SignDetailsActivity.this, data.data.cj_url);
            }
        });
        builder.show();

    }

    /**
     * 签到成功，弹出提示框
     */
    private void setSignDialog() {

        if (data != null && data.data.sign.day_coupon == 1) {

            openSignSuccDialog(data);
            //发送获取金券张数的广播
            EventBus.getDefault().post(new RefreshUserSignEvent());

        }
    }

    private void openSignSuccDialog(final UserSignBean data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SignDetailsActivity.this);
        builder.setTitle("签到通知");
        // Server text wins; when intro is null or empty the message is built from count, e.g. a
        // count of 5 gives the sentence ending in 5 followed by 代金券.
        if (data.data.sign.intro != null && !TextUtils.isEmpty(data.data.sign.intro)) {
            builder.setMessage(data.data.sign.intro);
        } else {
            builder.setMessage("恭喜客官，今日签到完成，您已获得" + data.data.sign.count + "代金券");
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("shujia", "lingquguanbi"));
                builder.create().dismiss();
            }
        });
        builder.show();
    }

    /**
     * 设置头部数据
     */
    private void setHeadData() {
        // The card count saved here decides, in fillClickListener, whether the card dialog or the
        // kb dialog opens.
        bqk_count = data.data.bqk_count;
        //签到天数
        tv_sign_count.setText(data.data.sign.z_num + "天");
        //月签到天数
        tv_month_sign_count.setText(Html.fromHtml("本月已累计签到" + data.data.sign.m_num + "天"));
        //初始化时间
        signDateAdapter = new SignDateAdapter(this, data.data.date, Integer.valueOf(toDay), signDetailsStatus);
        recyclerView.setAdapter(signDateAdapter);
        signDateAdapter.setFillClickListener(this);
    }

    /**
     * 底部
     */
    private void setFootData() {

        // Only the first entry of the total list is shown; an empty list would throw here.
        UserSignBean.MonthItem monthItem = data.data.award.total.get(0);
        // Status strings map to three looks: "1" enables the claim button, "2" shows a greyed
        // received state, and "0" or any other value shows a disabled pending state.
        switch (monthItem.status) {
            case "0"://待完成
            default:
                tv_get_foot.setText("待完成");
                tv_get_foot.setEnabled(false);
                tv_get_foot.setTextColor(Color.parseColor("#ff5f5f"));
                tv_get_foot.setBackgroundResource(R.drawable.shape_sign_unfinished);
                // Label text is grey and the award text orange; only the received case greys both.
                tv_get_content_foot.setText(Html.fromHtml("<font color='#989898'size='7'>" + monthItem.text + "</font><br/><font color='#FF9664'size='6'>" + monthItem.award + "</font>"));
                break;
            case "1"://可领取
                tv_get_foot.setText("领 取");
                tv_get_foot.setTextColor(Color.parseColor("#5dc026"));
                tv_get_foot.setEnabled(true);
                tv_get_foot.setBackgroundResource(R.drawable.shape_sign_get);
                tv_get_content_foot.setText(Html.fromHtml("<font color='#989898'size='7'>" + monthItem.text + "</font><br/><font color='#FF9664'size='6'>" + monthItem.award + "</font>"));
                break;
            case "2"://已领取

                tv_get_foot.setText("已领取");
                tv_get_foot.setTextColor(Color.parseColor("#c2c2c2"));
                tv_get_foot.setEnabled(false);
                tv_get_foot.setBackgroundResource(R.drawable.shape_sign_already_received);
                tv_get_content_foot.setText(Html.fromHtml("<font color='#989898'size='7'>" + monthItem.text + "</font><br/><font color='#989898'size='6'>" + monthItem.award + "</font>"));
                break;
        }
        // RxView.clicks sets the view's click listener, so each call here replaces the previous
        // one and the button always claims the current monthItem; while disabled it does not fire
        // at all. 1111 marks the footer for analytics in onGetSignAwardClick.
        RxView.clicks(tv_get_foot)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> onGetSignAwardClick(1111, monthItem));

        // Explanation text comes from the static config in MainActivity; when that config is null
        // the text is left as is, and when its sign_intro is empty the built-in default text is
        // used.
        CommonConfigData sCommonConfigData = MainActivity.sCommonConfigData;
        if (sCommonConfigData != null) {

            rv_sign_explain.setText(TextUtils.isEmpty(sCommonConfigData.data.sign_intro) ? "1、每日签到即可获得5代金券；\n\n2、当月累计签到达到7、14、21、满签时，可获得额外奖励；\n\n3、总累计签到天数每达到100天时，均可领取一次超值奖励；\n\n4、当月签到天数会在次月清零，总累计签到天数永不清零；\n" : sCommonConfigData.data.sign_intro);
        }

    }

    /**
     * Error and completion both close the loading dialog and stop the refresh spinner, so neither
     * can be left spinning whichever path the presenter takes.
     */
    @Override
    public void showError(Exception e) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        swiperefreshlayout.setRefreshing(false);
    }

    @Override
    public void complete() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        swiperefreshlayout.setRefreshing(false);
    }

    //点击领取某一个签到阶段奖励
    @Override
    public void onGetSignAwardClick(int position, UserSignBean.MonthItem monthItem) {
        switch (position) {
            case 0:
                StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("shujia", "qiandao7"));
                break;
            case 1:
                StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("shujia", "qiandao14"));
                break;
            case 2:
                StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("shujia", "qiandao21"));
                break;
            case 3:
                StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("shujia", "manqian"));
                break;
            case 1111:
                StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("shujia", "qiandao100"));
                break;
        }
        userSignPresnter.getSignAward(monthItem.key);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view that initDatas attached, after the base class has run its own
        // teardown.
        if (userSignPresnter != null) {
            userSignPresnter.detachView();
        }
    }

    /**
     * Card dialog object is reused across taps, while the kb dialog is created anew on each
     * showKbDialog call.
     */
    private Dialog showCardBuilder;
    private Dialog showKbbuilder;
    /**
     * Day of month of the last tapped date; 0 means none, and fillClickRequest sends nothing while
     * it is 0.
     */
    private int fillClickDay;

    @Override
    public void fillClickListener(UserSignBean.Date date) {
        StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("签到页", "补签按钮"));
        // bqk_count comes from the last setHeadData; a positive count offers a card, zero or less
        // offers the kb option.
        if (bqk_count > 0) {
            //显示告诉用户有多少张补签卡的弹窗
            showCardDialog();
        } else {
            showKbDialog();
        }
        // Set after the dialog is shown, which is still before the user can tap its confirm
        // button.
        fillClickDay = date.date;
    }

    /**
     * 补签卡弹窗
     */
    private void showCardDialog() {
        // Only the Dialog is reused; the content view is inflated again on every call, so the
        // click subscriptions below bind to the fresh views.
        if (showCardBuilder == null) {
            showCardBuilder = new Dialog(SignDetailsActivity.this, R.style.dialog_noboder);
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_fillclick_card, null);
        TextView tv_card_count = (TextView) contentView.findViewById(R.id.tv_card_count);
        tv_card_count.setText("您当前有" + bqk_count + "张补签卡,是否立即补签?");
        TextView tv_card_fillclick = (TextView) contentView.findViewById(R.id.tv_card_fillclick);
        View ivClose = contentView.findViewById(R.id.iv_close);
        showCardBuilder.setCancelable(true);
        showCardBuilder.setCanceledOnTouchOutside(true);
        showCardBuilder.setContentView(contentView);
        Window window = showCardBuilder.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        Rect r = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        // Width is set to the full display width and the window background made transparent, so
        // the inflated layout supplies the visible frame; the same setup repeats in the other
        // dialogs below.
        params.width = getWindowManager().getDefaultDisplay().getWidth();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(params);
        showCardBuilder.show();

        //使用补签卡
        RxView.clicks(tv_card_fillclick)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("签到页", "使用补签卡"));
                        fillClickRequest("card");
                    }
                });
        RxView.clicks(ivClose)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("签到页", "取消补签"));
                        showCardBuilder.dismiss();
                    }
                });
    }

    /**
     * K币补签弹窗
     */
    private void showKbDialog() {
        // Built each time; the button text uses card_money from the last sign data, so data must
        // be non-null by now.
        showKbbuilder = new Dialog(SignDetailsActivity.this, R.style.dialog_noboder);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_fillclick_kb, null);
        TextView tv_kb_fillclick = (TextView) contentView.findViewById(R.id.tv_kb_fillclick);
        TextView tv_getCardCount = (TextView) contentView.findViewById(R.id.tv_getCardCount);
        tv_kb_fillclick.setText(data.data.card_money+"K币补签");
        View ivClose = contentView.findViewById(R.id.iv_close);
        showKbbuilder.setCancelable(true);
        showKbbuilder.setCanceledOnTouchOutside(true);
        showKbbuilder.setContentView(contentView);
        Window window = showKbbuilder.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        Rect r = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        params.width = getWindowManager().getDefaultDisplay().getWidth();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(params);
        showKbbuilder.show();

        RxView.clicks(tv_kb_fillclick)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("签到页", "KB补签"));
                        fillClickRequest("kb");
                    }
                });
        // Offers another way to get cards by opening ActivityCenterActivity, leaving this dialog
        // open.
        RxView.clicks(tv_getCardCount)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("签到页", "获得补签卡"));
                        ActivityCenterActivity.start(mContext);
                    }
                });
        RxView.clicks(ivClose)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showKbbuilder.dismiss();
                    }
                });
    }

    /**
     * 补签请求接口
     */
    public void fillClickRequest(String type) {
        if (!TextUtils.isEmpty(type) && fillClickDay != 0) {
            //补签卡:card ; 补签币:kb  day:日期
            userSignPresnter.getFillClick(type, fillClickDay, card_id, card_flag_id);
        }
    }

    /**
     * K币不足补签失败弹窗
     */
    private void showFillClickFaildDialog() {
        // signErrorCodeData opens this only for error code 31104; its button leads to
        // RechargeActivity and its close icon dismisses it.
        if (buyBuilder == null) {
            buyBuilder = new Dialog(this, R.style.dialog_noboder);
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_fillclick_buy, null);
        TextView tvGotoBuy = (TextView) contentView.findViewById(R.id.tv_gotoBuy);
        View ivClose = contentView.findViewById(R.id.iv_close);
        buyBuilder.setCancelable(true);
        buyBuilder.setCanceledOnTouchOutside(true);
        buyBuilder.setContentView(contentView);
        Window window = buyBuilder.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        Rect r = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        params.width = getWindowManager().getDefaultDisplay().getWidth();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(params);
        buyBuilder.show();


        RxView.clicks(tvGotoBuy)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("签到页", "补签充值"));
                        RechargeActivity.startActivity(SignDetailsActivity.this);
                    }
                });
        RxView.clicks(ivClose)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        buyBuilder.dismiss();
                    }
                });
    }

    private Dialog buyBuilder;
    public static final String BQK_CARD_ID = "card_id";
    public static final String BQK_CARD_FLAG_ID = "card_flag_id";
    /**
     * Card count, refreshed on each setHeadData.
     */
    private int bqk_count = 0;
    /**
     * Intent card ids, reset to 0 after a successful fill-in sign.
     */
    private int card_id = 0;
    private int card_flag_id = 0;

    /**
     * 补签后-回调
     */
    @Override
    public void getFillClickData(FillClickData data) {
        // Card and kb dialogs are closed whatever the result, so a failed code leaves the screen
        // with no dialog and no message.
        dissAllDialog();
        if (data.status.code == 0) {
            //成功 code ==0时 使用过补签卡片 清空cardId
            card_id = 0;
            card_flag_id = 0;
            //弹窗
            showFillClickSuccDialog(data);
            //重新获取签到数据 更新状态UI
            userSignPresnter.getSignData();
            //签到成功发送获取金券张数的广播
            EventBus.getDefault().post(new RefreshUserSignEvent());
        }

    }

    @Override
    public void signErrorCodeData(ApiException e) {
        //补签失败 弹窗提示
        dissAllDialog();
        // Code 31104 opens the recharge dialog; every other code shows the exception's display
        // message.
        if (e.getCode() == 31104) {
            showFillClickFaildDialog();
        } else {
            MessageUtil.showMessageInActivity(TAG, e.getDisplayMessage());
        }
    }

    /**
     * 补签后提示框
     */
    private void showFillClickSuccDialog(FillClickData fillClickData) {
        // Builds a new dialog each time showing the coupon content and the filled-in date from the
        // response; the local is final so the close handler can dismiss it.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_fillclick_succ, null);
        TextView tv_djq_count = (TextView) contentView.findViewById(R.id.tv_djq_count);
        tv_djq_count.setText("恭喜您补签成功,您已获得" + fillClickData.data.content + "代金券");
        TextView tv_fillclicksucc_date = (TextView) contentView.findViewById(R.id.tv_fillclicksucc_date);
        tv_fillclicksucc_date.setText("补签日期: " + fillClickData.data.date);
        View ivClose = contentView.findViewById(R.id.iv_close);
        final Dialog builder = new Dialog(this, R.style.dialog_noboder);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.setContentView(contentView);
        Window window = builder.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        Rect r = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        params.width = getWindowManager().getDefaultDisplay().getWidth();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(params);
        builder.show();

        RxView.clicks(ivClose)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        builder.dismiss();
                    }
                });

    }

    /**
     * Closes only the card and kb dialogs; the recharge dialog and the success dialog are not
     * touched here.
     */
    public void dissAllDialog() {
        //关闭弹窗
        if (showCardBuilder != null && showCardBuilder.isShowing()) {
            showCardBuilder.dismiss();
        }
        if (showKbbuilder!=null&&showKbbuilder.isShowing()){
            showKbbuilder.dismiss();
        }
    }

}
