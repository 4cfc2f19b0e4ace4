/*
 * Shows a centered, screen-wide dialog that reports the result of a recharge, a monthly
 * subscription or a tip. showDialog inflates the layout, stores its views in fields of the shared
 * instance, builds the Dialog and calls init. init hides every panel, then shows the one chosen by
 * resultType; the two success panels wire a button that opens another screen. Every dismissal
 * posts a PayDialogStatusEvent. Each call overwrites the view fields, so they always point at the
 * most recently shown dialog.
 */
package com.ixneren.reader.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.base.rxlife.RxAppCompatActivity;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.support.ChangeTabEvent;
import com.ixneren.reader.support.PayDialogStatusEvent;
import com.ixneren.reader.support.RefreshUserInfoEvent;
import com.ixneren.reader.ui.activity.MainActivity;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.DateUtils2;
import com.ixneren.reader.utils.IntentUtils;
import com.jakewharton.rxbinding.view.RxView;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * 其他支付方式提示弹框
 */
public class OtherPayDialog implements View.OnClickListener {

    /**
     * One shared instance is reused by every call, so its view fields are replaced each time
     * showDialog runs.
     */
    private static OtherPayDialog instance = null;
    private Dialog builder;
    private Activity activity;
    private String TAG;
    private FrameLayout rootView;
    private TextView dialog_title_tv;
    private TextView kbiTv;
    private TextView dialog_coupon_tv;
    private TextView dialog_go_tv;
    private ImageView dialog_close_iv;
    private View paymentView;
    private View defaultView;

    private OtherPayDialog() {
    }

    public static OtherPayDialog getInstance() {
        // The instance is created lazily while holding the monitor of the
        // RechargeBookCurrencyDialog class object.
        synchronized (RechargeBookCurrencyDialog.class) {
            if (instance == null) {
                instance = new OtherPayDialog();
            }
            return instance;
        }
    }

    /**
     * resultType values 1 to 6 pick the panel; payType and activityName are only carried into the
     * dismiss event.
     */
    public void showDialog(final Activity context, int resultType, int payType,String activityName) {
        rootView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.dialog_other_pay, null);
        defaultView = rootView.findViewById(R.id.item_default);
        paymentView = rootView.findViewById(R.id.item_payment_success);
        // These views are looked up inside the payment panel, while the default panel's text view
        // is looked up later in init.
        dialog_title_tv = (TextView) paymentView.findViewById(R.id.dialog_title_tv);
        kbiTv = (TextView) paymentView.findViewById(R.id.dialog_kbi_tv);
        dialog_coupon_tv = (TextView) paymentView.findViewById(R.id.dialog_coupon_tv);
        dialog_go_tv = (TextView) paymentView.findViewById(R.id.dialog_go_tv);
        dialog_close_iv = (ImageView) paymentView.findViewById(R.id.dialog_close_iv);
        builder = new Dialog(context, R.style.dialog_noboder);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        // activity and TAG must be set before init, because case 3 of init passes TAG to
        // MessageUtil.
        activity = context;
        TAG = activity.getClass().getName();
        init(resultType);
        builder.setContentView(rootView);
        Window window = builder.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // Setting the width to the display width makes the dialog span the screen, and the
        // transparent background removes the window's default frame.
        lp.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(lp);
        // This runs on every dismissal, whether from back, an outside touch or a button.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (context instanceof RxAppCompatActivity) {
                    ((RxAppCompatActivity) context).hideDialog();
                }
                EventBus.getDefault().post(new PayDialogStatusEvent(payType,activityName));
            }
        });
        builder.show();
    }

    private void init(int resultType) {
        // Hiding every child first leaves at most one panel visible; a resultType outside 1 to 6
        // leaves all of them hidden.
        for (int i = 0; i < rootView.getChildCount(); i++) {
            rootView.getChildAt(i).setVisibility(View.GONE);
        }
        TextView textContent = (TextView) rootView.findViewById(R.id.tv_textContent);
        switch (resultType) {
            case 1:
                //充值成功
                showPaymentSuccess();
                break;
            case 2:
                //开通包月成功
                EventBus.getDefault().post(new RefreshUserInfoEvent());
                showMonthSuccess();
                break;
            case 3:
                //打赏成功
                defaultView.setVisibility(View.VISIBLE);
                textContent.setText("打赏成功!");
                // The coupon message is shown only when currentIndex is 0. Resetting it to -1
                // stops a later tip success from repeating the message until currentIndex is set
                // to 0 again.
                if (AppConfig.currentIndex == 0) {
                    MessageUtil.showMessageInActivity(TAG, "赠送代金券在30分钟内发放到账户中");
                }
                AppConfig.currentIndex = -1;
                break;
            case 4:
                //充值失败
                defaultView.setVisibility(View.VISIBLE);
                textContent.setText("充值失败！客官还可再充一次");
                break;
            case 5:
                //开通包月失败
                defaultView.setVisibility(View.VISIBLE);
                textContent.setText("胜败乃兵家常事，客官请再包一次");
                break;
            case 6:
                //打赏失败
                defaultView.setVisibility(View.VISIBLE);
                textContent.setText("打赏失败 , 请稍后重试");
                break;
        }
        // throttleFirst ignores further clicks for 500 ms after the first, so a rapid double tap
        // calls dismiss once.
        RxView.clicks(rootView.findViewById(R.id.tv_close)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                builder.dismiss();
            }
        });
    }

    /**
     * 充值成功
     */
    private void showPaymentSuccess() {
        paymentView.setVisibility(View.VISIBLE);
        dialog_title_tv.setText(R.string.payment_success_dialog_title);
        // Html.fromHtml renders the font tag, so only the number is colored; with retryCount 50
        // the text reads 成功充值50K币 with 50 highlighted.
        kbiTv.setText(Html.fromHtml(
                "成功充值<font color='#ff6846'>" + AppConfig.retryCount + "</font>K币"));
        // The coupon line appears only for non-empty text that lacks 不赠送; INVISIBLE keeps its
        // space so the layout does not shift.
        if (!TextUtils.isEmpty(AppConfig.cacheRoot) && !AppConfig.cacheRoot.contains("不赠送")) {
            dialog_coupon_tv.setVisibility(View.VISIBLE);
            dialog_coupon_tv.setText(Html.fromHtml(
                    "<font color='#ff6846'>" + AppConfig.cacheRoot + "</font>"
            ));
        } else {
            dialog_coupon_tv.setVisibility(View.INVISIBLE);
        }
        dialog_go_tv.setText("前往书城");
        dialog_close_iv.setOnClickListener(this);
        RxView.clicks(dialog_go_tv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The tab switch is requested by event right after MainActivity is
                        // started, and then the dialog closes.
                        MainActivity.startActivity(dialog_go_tv.getContext());
                        EventBus.getDefault().post(new ChangeTabEvent(2));
                        builder.dismiss();
                    }
                });

    }

    /**
     * 开通包月成功
     */
    private void showMonthSuccess() {
        // Copying the fields into final locals ties the delayed runnable to this dialog's views,
        // even if showDialog runs again within the delay and replaces the fields.
        final Dialog builder = this.builder;
        final View paymentView = this.paymentView;
        final TextView dialog_coupon_tv = this.dialog_coupon_tv;
        final TextView dialog_title_tv = this.dialog_title_tv;
        final TextView kbiTv = this.kbiTv;
        final TextView dialog_go_tv = this.dialog_go_tv;
        final ImageView dialog_close_iv = this.dialog_close_iv;
        // For 1500 ms after init every panel is hidden, and then the month panel is filled in and
        // shown.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {

                paymentView.setVisibility(View.VISIBLE);
                dialog_coupon_tv.setVisibility(View.GONE);
                dialog_title_tv.setText(R.string.month_success_dialog_title);
                AcountInfoResult acountInfoResult = MainActivity.sAcountInfoResult;
                if (acountInfoResult != null) {
                    // SimpleDateFormat.format accepts a Number as epoch milliseconds. An end_time
                    // of 0 or less falls back to a date computed by DateUtils2 from
                    // AppConfig.pageCount months.
                    if (acountInfoResult.data.month_read.end_time > 0) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String format1 = format.format(acountInfoResult.data.month_read.end_time);
                        kbiTv.setText("有效期至: " + format1);
                    } else {
                        // 有效日期
                        kbiTv.setText("有效期至: " + DateUtils2.getDateAfterMonths(AppConfig.pageCount));
                    }
                } else {
                    kbiTv.setText("有效期至: " + DateUtils2.getDateAfterMonths(AppConfig.pageCount));
                }

                dialog_go_tv.setText("去包月书库看书");
                dialog_close_iv.setOnClickListener(OtherPayDialog.this);
                RxView.clicks(dialog_go_tv)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                // startActivity and dismiss run only when the button still has a
                                // context.
                                if (dialog_go_tv.getContext() != null) {
                                    dialog_go_tv.getContext().startActivity(
                                            IntentUtils.createMonthlyIntent(dialog_go_tv.getContext()));
                                    builder.dismiss();
                                }
                            }
                        });

            }
        }, 1500);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled here; the go button and tv_close use their own throttled
        // subscriptions.
        switch (v.getId()) {
            case R.id.dialog_close_iv:
                builder.dismiss();
                break;
        }
    }
}
