/*
 * Shows a monthly-membership purchase dialog and places a payment order for the plan the user
 * taps. showMedalDialog first reads the shared account info: if a whole-site membership is still
 * running it shows a notice instead; otherwise it inflates the layout, init() fills up to four
 * plan rows from the shared config and picks a default payment platform, and the dialog is shown
 * at full width. A tap on a plan row runs onClick, which works out the month count and calls
 * order(). order() posts the request through BookApi and passes the returned data to the Alipay,
 * WeChat or Huawei pay path. A single shared instance holds all the state, so order() uses the
 * activity, handler and payType left by the most recent showMedalDialog call.
 */
package com.ixneren.reader.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.rxlife.RxAppCompatActivity;
import com.ixneren.reader.common.HMSServiceManager;
import com.ixneren.reader.gson.ApiCodeException;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.model.CommonConfigData;
import com.ixneren.reader.model.OrderInfoResult;
import com.ixneren.reader.observer.MyPayObserver;
import com.ixneren.reader.ui.activity.MainActivity;
import com.ixneren.reader.utils.WxApiProvider;
import com.ixneren.reader.utils.RxTransformers;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.utils.ActionUtil;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.ChannelUtils;
import com.ixneren.reader.utils.DialogUtils;
import com.ixneren.reader.utils.UserManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.toptechs.libaction.action.Action;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * One shared object serves every activity; it also acts as the click listener for the four plan
 * rows, and onClick tells the rows apart by view id.
 */
public class OpenVipDialog implements View.OnClickListener {
    /**
     * Created lazily by getInstance and then reused, so its fields carry over from one dialog
     * opening to the next.
     */
    private static OpenVipDialog instance = null;
    private String TAG;
    private String activity_name;
    private Dialog builder;
    private View rootView;
    /**
     * Activity from the last showMedalDialog call; order() uses its progress dialog, and init()
     * uses it for the channel check.
     */
    private RxAppCompatActivity context;
    private IWXAPI api;
    /**
     * Platform code later sent as the order's "platform" value (1, 2 or 4). init() sets it first,
     * and the radio listener updates it.
     */
    private int payType;
    /**
     * Set to true in init() when the channel check passes; nothing shown sets it back to false.
     */
    private boolean is_huawei_channel = false;

    RadioButton rb_huawei, rb_weixin, rb_alipay;

    private RadioGroup mRadioGroup;

    /** 错误解决请求码 */
    private static final int REQUEST_RESOLVE_ERROR = 1001;


    /**
     * Injection fills mBookApi here, so order() can use it once getInstance has built the object.
     */
    private OpenVipDialog(){
        ReaderApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * The null check and the creation both run under the class lock, so two threads cannot each
     * build an instance.
     */
    public static OpenVipDialog getInstance() {
        synchronized (OpenVipDialog.class) {
            if(instance == null){
                instance = new OpenVipDialog();
            }
        }
        return instance;
    }

    @Inject
    BookApi mBookApi;
    /**
     * Receives the Alipay result message posted from the payment thread in order().
     */
    private Handler mHandler;


    /**
     * The body runs as an Action handed to ActionUtil.runAction. The title argument is not read.
     */
    public void showMedalDialog(RxAppCompatActivity activity, Handler mHandler, String title) {
        // A dialog that this activity left hidden after an order is closed before a new one is built.
        if (builder != null && context == activity) {
            builder.dismiss();
        }
        this.context = activity;
        TAG = activity.TAG;
        activity_name = TAG;

        ActionUtil.runAction(activity, new Action() {
            @Override
            public void call() {
                AcountInfoResult sAcountInfoResult = MainActivity.sAcountInfoResult;
                // The notice is shown only when an old member has expire == 0 and an end_time
                // later than now. end_time is compared with System.currentTimeMillis(), so it is
                // in milliseconds; an end_time 1000 ms ahead gives a positive difference and
                // blocks the purchase.
                if(sAcountInfoResult != null && sAcountInfoResult.data.month_read.old_member == 1
                        && sAcountInfoResult.data.month_read.expire == 0 &&
                        (sAcountInfoResult.data.month_read.end_time - System.currentTimeMillis() > 0)){
                    // The end time is formatted as a local date-time string, and the HTML notice
                    // shows it in red.
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            .format(sAcountInfoResult.data.month_read.end_time);
                    DialogUtils.showAlertDialog(activity, "提示",
                            Html.fromHtml("您当前开通了全站包月，暂时不能开通新包月特权，请在全站包月到期后再开通吧。<br/>全站包月到期时间：<br/>" +
                                    "<font color='red' size='24'>" + time +"</font>"), null, null,
                            "知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }else {
                    // The handler is stored only on this path, so Alipay results go to the handler
                    // from the most recent opening that actually built the dialog.
                    OpenVipDialog.this.mHandler = mHandler;
                    // A new WeChat API object is made on each opening; order() needs it to check
                    // that WeChat is installed.
                    api = WxApiProvider.createWxApi(activity);
                    rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_open_vip, null);
                    // Must run after rootView is inflated and context is set, because init() looks
                    // up views in rootView and passes context to the channel check.
                    init();
                    builder = new Dialog(activity, R.style.dialog_noboder);
                    builder.setCancelable(true);

                    builder.setCanceledOnTouchOutside(true);
                    // 设置布局
                    builder.setContentView(rootView);

                    Window window = builder.getWindow();

                    WindowManager.LayoutParams attributes = window.getAttributes();
                    window.setGravity(Gravity.CENTER);
                    Rect rect = new Rect();
                    View view = window.getDecorView();
                    view.getWindowVisibleDisplayFrame(rect);

                    // The dialog width is set to the full display width, so together with the
                    // centre gravity the dialog spans the screen.
                    attributes.width = activity.getWindowManager().getDefaultDisplay().getWidth();

                    // 去过度阴影
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                    // Writes back the changed width; without this call the new width would not
                    // take effect.
                    window.setAttributes(attributes);

                    builder.show();
                }
            }
        });

    }

    private void init() {


        View ivClose = rootView.findViewById(R.id.iv_close);

        mRadioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        rb_huawei = (RadioButton) rootView.findViewById(R.id.rb_huawei);
        rb_weixin = (RadioButton) rootView.findViewById(R.id.rb_weixin);
        rb_alipay = (RadioButton) rootView.findViewById(R.id.rb_alipay);

        // On the Huawei channel only the Huawei option stays visible; the WeChat and Alipay
        // buttons are set to GONE.
        if (MainActivity.isHuaWeiChannel(context)) {
            is_huawei_channel = true;//华为渠道要有华为支付
            rb_huawei.setVisibility(View.VISIBLE);
            rb_alipay.setVisibility(View.GONE);
            rb_weixin.setVisibility(View.GONE);
        }

        // check() runs before the listener below is registered, so this first payType comes from
        // these lines and not from the listener. Example: on a non-Huawei channel, WeChat is
        // checked and payType is 2.
        if (is_huawei_channel) {
            mRadioGroup.check(R.id.rb_huawei);
            payType = 4;
        } else {
            mRadioGroup.check(R.id.rb_weixin);
            payType = 2;
        }

        // Maps the checked button to a platform code: Alipay 1, WeChat 2, Huawei 4. Any other id
        // falls back to 2.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkId) {
                group.indexOfChild(group.findViewById(checkId));

                switch (checkId) {
                    case R.id.rb_alipay:
                        payType = 1;
                        break;
                    case R.id.rb_weixin:
                        payType = 2;
                        break;
                    case R.id.rb_huawei:
                        payType = 4;
                        break;
                    default:
                        payType = 2;
                        break;
                }

            }
        });
        //1个月
        View rlMonthNum = rootView.findViewById(R.id.rl_monthNum);
        TextView tvOneMouth = (TextView) rootView.findViewById(R.id.tv_one_month);
        TextView tvMonth1 = (TextView) rootView.findViewById(R.id.tv_month1_intro);
        TextView tvMonthtips1 = (TextView) rootView.findViewById(R.id.tv_tips);
        TextView tvMonthNum = (TextView) rootView.findViewById(R.id.tv_monthNum);
        // All four rows send clicks to this class's onClick, which uses the row id to choose the
        // month count.
        rlMonthNum.setOnClickListener(this);
        //3个月
        View rlMonthNum3 = rootView.findViewById(R.id.rl_monthNum3);
        TextView tvThreeMouth = (TextView) rootView.findViewById(R.id.tv_three_month);
        TextView tvMonth3 = (TextView) rootView.findViewById(R.id.tv_month3_intro);
        TextView tvMonthtips3 = (TextView) rootView.findViewById(R.id.tv_tips3);
        TextView tvMonthNum3 = (TextView) rootView.findViewById(R.id.tv_monthNu3);
        rlMonthNum3.setOnClickListener(this);
        //6个月
        View rlMonthNum6 = rootView.findViewById(R.id.rl_monthNum6);
        TextView tvSixMouth = (TextView) rootView.findViewById(R.id.tv_six_month);
        TextView tvMonth6 = (TextView) rootView.findViewById(R.id.tv_month6_intro);
        TextView tvMonthtips6 = (TextView) rootView.findViewById(R.id.tv_tips6);
        TextView tvMonthNum6 = (TextView) rootView.findViewById(R.id.tv_monthNu6);
        rlMonthNum6.setOnClickListener(this);
        //        12个月
        View rlMonthNum12 = rootView.findViewById(R.id.rl_monthNum12);
        TextView tvTwelveMouth = (TextView) rootView.findViewById(R.id.tv_twelve_month);
        TextView tvMonth12 = (TextView) rootView.findViewById(R.id.tv_month12_intro);
        TextView tvMonthtips12 = (TextView) rootView.findViewById(R.id.tv_tips12);
        TextView tvMonthNum12 = (TextView) rootView.findViewById(R.id.tv_monthNu12);
        rlMonthNum12.setOnClickListener(this);

        TextView tvInfo = (TextView) rootView.findViewById(R.id.tv_info);

        // The current expiry time is shown only when month_read.status is 3; otherwise tv_info
        // keeps its layout text.
        AcountInfoResult sAcountInfoResult = MainActivity.sAcountInfoResult;
        if(sAcountInfoResult != null){
            if(sAcountInfoResult.data.month_read.status == 3){
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(sAcountInfoResult.data.month_read.end_time);
                tvInfo.setText(Html.fromHtml("<font color='#666666' size='24'>当前包月到期时间：</font>" +
                        "<br/><font color='red' size='24'>" + time +"</font>"));
            }
        }


        CommonConfigData mCommonConfigData = MainActivity.sCommonConfigData;
        List<CommonConfigData.DataBean.MonthBean> monthBeans = null;
        if(mCommonConfigData != null && mCommonConfigData.data != null) {
            // && binds tighter than ||, so month_cps is used when the channel is paid and the user
            // is not logged in, or when ChannelUtils.isLoggedIn() is true. Every other case uses
            // month.
            if(ChannelUtils.isPaidChannel() && !UserManager.getInstance().isLogined()
                    || ChannelUtils.isLoggedIn()){
                monthBeans = mCommonConfigData.data.month_cps;
            }else {
                monthBeans = mCommonConfigData.data.month;
            }
        }

        // Rows are filled only up to the list size. Example: with two entries, the 6- and 12-month
        // rows keep their layout text.
        if(monthBeans != null){
            if(monthBeans.size() > 0){
                // The first row's intro drops the month unit; the later rows also drop the
                // full-width brackets around the intro.
                tvMonth1.setText(monthBeans.get(0).intro.replace("个月",""));
                tvMonthtips1.setText(getGift(monthBeans.get(0)));
                tvMonthNum.setText(monthBeans.get(0).month + "个月");
                // The price is shown with the yuan sign in front.
                tvOneMouth.setText("¥" + monthBeans.get(0).money);
            }

            if(monthBeans.size() > 1){
                tvMonth3.setText(monthBeans.get(1).intro.replace("个月（","").replace("）",""));
                tvMonthtips3.setText(getGift(monthBeans.get(1)));
                tvMonthNum3.setText(monthBeans.get(1).month + "个月");
                tvThreeMouth.setText("¥" + monthBeans.get(1).money);
            }

            if(monthBeans.size() > 2){
                tvMonth6.setText(monthBeans.get(2).intro.replace("个月（","").replace("）",""));
                tvMonthtips6.setText(getGift(monthBeans.get(2)));
                tvMonthNum6.setText(monthBeans.get(2).month + "个月");
                tvSixMouth.setText("¥" + monthBeans.get(2).money);
            }

            if(monthBeans.size() > 3){
                tvMonth12.setText(monthBeans.get(3).intro.replace("个月（","").replace("）",""));
                tvMonthtips12.setText(getGift(monthBeans.get(3)));
                tvMonthNum12.setText(monthBeans.get(3).month + "个月");
                tvTwelveMouth.setText("¥" + monthBeans.get(3).money);
            }

            // A tip line is hidden when getGift returned empty text, so plans with no gifts show
            // no blank line.
            if(TextUtils.isEmpty(tvMonthtips1.getText())){
                tvMonthtips1.setVisibility(View.GONE);
            }else {
                tvMonthtips1.setVisibility(View.VISIBLE);
            }

            if(TextUtils.isEmpty(tvMonthtips3.getText())){
                tvMonthtips3.setVisibility(View.GONE);
            }else {
                tvMonthtips3.setVisibility(View.VISIBLE);
            }

            if(TextUtils.isEmpty(tvMonthtips6.getText())){
                tvMonthtips6.setVisibility(View.GONE);
            }else {
                tvMonthtips6.setVisibility(View.VISIBLE);
            }

            if(TextUtils.isEmpty(tvMonthtips12.getText())){
                tvMonthtips12.setVisibility(View.GONE);
            }else {
                tvMonthtips12.setVisibility(View.VISIBLE);
            }

        }

        // Close only dismisses the dialog; no order is placed.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                builder.dismiss();

            }
        });
    }

    /**
     * Returns "" for a null plan or when all four gift counts are zero. Otherwise it joins the
     * positive counts in a fixed order, with "赠送" before the first and " + " between the others.
     * Example: djq_num 5 and bqk_num 1 give "赠送5代金券 + 1张补签卡". Negative counts pass the != 0 test
     * but are never appended, so an all-negative plan also yields "".
     */
    private String getGift(CommonConfigData.DataBean.MonthBean monthBean) {
        String str = "";
        if (null == monthBean) {
            return str;
        }
        if (monthBean.djq_num !=0 || monthBean.byq_num != 0 || monthBean.bqk_num != 0 || monthBean.cjq_num != 0) {
            StringBuilder strBuilder = new StringBuilder();
            if (monthBean.djq_num > 0) {
                strBuilder.append("赠送").append(monthBean.djq_num).append("代金券");
            }
            if (monthBean.byq_num > 0) {
                if (strBuilder.length() == 0) {
                    strBuilder.append("赠送");
                } else {
                    strBuilder.append(" + ");
                }
                strBuilder.append(monthBean.byq_num).append("张包月券");
            }
            if (monthBean.bqk_num > 0) {
                if (strBuilder.length() == 0) {
                    strBuilder.append("赠送");
                } else {
                    strBuilder.append(" + ");
                }
                strBuilder.append(monthBean.bqk_num).append("张补签卡");
            }
            if (monthBean.cjq_num > 0) {
                if (strBuilder.length() == 0) {
                    strBuilder.append("赠送");
                } else {
                    strBuilder.append(" + ");
                }
                strBuilder.append(monthBean.cjq_num).append("张抽奖券");
            }
            return strBuilder.toString();
        }
        return str;
    }

    /**
     * payChannel is the order type (2 for a monthly plan) and buyNum is the month count. onClick
     * always passes amount 0 and bookId 0.
     */
    private void order(int platformType, int payChannel, float monetary, long bookId, int buyNum) {
        // The WeChat check runs before the progress dialog is shown, so a missing app only shows a
        // message and does not leave a spinner on screen.
        if (platformType == 2 && !api.isWXAppInstalled()) {
            MessageUtil.showMessageInActivity(TAG , "无法支付，请安装微信！");
            return;
        }
        // The progress dialog cannot be cancelled while the request runs. onNext makes it
        // cancelable again, and onError hides it.
        context.getDialog().setCancelable(false);
        context.showDialog();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("app_key", "YOUR_APP_KEY");
        paramsMap.put("access_token", ReaderApplication.getInstance().getToken());
        paramsMap.put("platform", platformType + "");//1=支付宝；2=微信；4=华为支付
        paramsMap.put("type", payChannel + "");//支付类型：2=包月
        paramsMap.put("total_amount", monetary + "");//当前订单价格
        paramsMap.put("book_id", bookId + "");
        paramsMap.put("count", buyNum + "");
        paramsMap.put("app_id", "YOUR_APP_ID");
        // The order type is saved to preferences before the request is sent.
        PreferenceUtils.getInstance().put("PAY_TYPE", payChannel);

        mBookApi.order(paramsMap)
                .compose(RxTransformers.<OrderInfoResult>applySchedulers())
                .subscribe(new MyPayObserver<OrderInfoResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof ApiCodeException) {
                            ApiCodeException exception = (ApiCodeException) e;
                            int errorCode = exception.getErrorCode();
                            // Only this server error code shows the server's message in an alert.
                            // Other errors get only the base observer's handling and the hidden
                            // progress dialog.
                            if (errorCode == 31723) {
                                DialogUtils.showAlertDialog(context, "提示",
                                        exception.getMessage(), null, null,
                                        "知道了", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                            }
                        }
                        context.hideDialog();
                    }

                    @Override
                    public void onNext(final OrderInfoResult orderInfoResult) {
                        // hide() keeps the Dialog object alive, so showDialog() can show it again,
                        // and the next showMedalDialog from the same activity dismisses it.
                        builder.hide();
                        // Saves the order's total_fee under "RechargeSuccess" before payment
                        // starts, on every platform.
                        PreferenceUtils.getInstance().put("RechargeSuccess", orderInfoResult.data.total_fee);
                        switch (platformType) {
                            // payV2 blocks until the Alipay flow ends, so it runs on a new thread.
                            // Its result map goes to mHandler with what 1 and arg1 2.
                            case 1://alipay
                                final String sign = orderInfoResult.data.sign;
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(context);
                                        Map<String, String> result = alipay.payV2(sign, true);
                                        Log.i("msp", result.toString());

                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = result;
                                        msg.arg1 = 2;//支付回调，用来区分打赏的回调
                                        mHandler.sendMessage(msg);
                                    }
                                };

                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                                break;
                            case 2://wechat
                                // The WeChat request is built from the order fields. extData
                                // carries the activity TAG, and the result is delivered outside
                                // this class.
                                PayReq req = new PayReq();
                                req.appId = orderInfoResult.data.appid;
                                req.partnerId = orderInfoResult.data.partnerid;
                                req.prepayId = orderInfoResult.data.prepayid;
                                req.nonceStr = orderInfoResult.data.noncestr;
                                req.timeStamp = orderInfoResult.data.timestamp + ""; // 时间戳
                                req.packageValue = orderInfoResult.data.packageX;
                                req.sign = orderInfoResult.data.sign;
                                req.extData = TAG + "";
                                api.sendReq(req);
                                // Marks the payment as coming from this dialog (value 2), for code
                                // that reads it after the WeChat result.
                                PreferenceUtils.getInstance().put(
                                        "PAY_DIALOG_TYPE", 2);
                                break;
                            case 4://huawei
                                PreferenceUtils.getInstance().put(
                                        "PAY_DIALOG_TYPE", 2);
                                // Hands the order data to the Huawei service, then hides the
                                // progress dialog, since that flow continues outside this class.
                                HMSServiceManager.getInstance().pay(context, orderInfoResult.data);
                                context.getDialog().hide();
                                break;
                        }
                        // Runs after every platform branch, so the progress dialog becomes
                        // cancelable again once payment is handed off.
                        context.getDialog().setCancelable(true);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Stays 0 if the clicked id matches no row.
        int  months = 0;
        CommonConfigData configData = MainActivity.sCommonConfigData;
        // With config loaded, the month count comes from the month list at the row's index (row 1
        // reads index 0, row 4 reads index 3). Without config, the fixed values 1, 3, 6 and 12 are
        // used.
        if (configData != null) {
            switch (v.getId()) {
                case R.id.rl_monthNum:
                    months = configData.data.month.get(0).month;
                    break;
                case R.id.rl_monthNum3:
                    months = configData.data.month.get(1).month;
                    break;

                case R.id.rl_monthNum6:
                    months = configData.data.month.get(2).month;
                    break;

                case R.id.rl_monthNum12:
                    months = configData.data.month.get(3).month;
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.rl_monthNum:
                    months = 1;
                    break;
                case R.id.rl_monthNum3:
                    months = 3;
                    break;

                case R.id.rl_monthNum6:
                    months = 6;
                    break;

                case R.id.rl_monthNum12:
                    months = 12;
                    break;
            }
        }
        // Saves the chosen month count to AppConfig.pageCount before the order is sent.
        AppConfig.pageCount = months;
        // Uses the platform last chosen in the radio group, with order type 2 (monthly), amount 0
        // and bookId 0.
        order(payType, 2, 0f, 0, months);
    }

    /**
     * Shows again a dialog that an earlier order hid. Does nothing if no dialog has been built
     * yet.
     */
    public void showDialog() {
        if(builder != null){
            builder.show();
        }
    }
}
