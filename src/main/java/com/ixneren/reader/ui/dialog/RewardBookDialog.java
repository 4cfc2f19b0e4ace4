/*
 * Shows a bottom sheet where the user picks a reward amount for a book and a payment option,
 * places an order with the server and passes the returned payment data to the chosen payment SDK.
 * showDialog and showMedalDialog record the activity, handler and TAG. Inside ActionUtil.runAction
 * they inflate the layout, call init to wire the radio group, amount buttons and custom field, and
 * show the sheet. Every amount button and the close icon go through click, and click calls order
 * for amounts; order posts the request and, on success, hides the sheet and starts payment for the
 * platform. One shared instance holds the views, activity, handler, bookId and payType, so these
 * fields reflect the latest showMedalDialog call.
 */
package com.ixneren.reader.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.rxlife.RxAppCompatActivity;
import com.ixneren.reader.common.HMSServiceManager;
import com.ixneren.reader.model.OrderInfoResult;
import com.ixneren.reader.model.request.SendVoucherData;
import com.ixneren.reader.observer.MyPayObserver;
import com.ixneren.reader.ui.activity.BookDetailActivity;
import com.ixneren.reader.ui.activity.MainActivity;
import com.ixneren.reader.ui.activity.ReaderMainActivity;
import com.ixneren.reader.utils.WxApiProvider;
import com.ixneren.reader.utils.RxTransformers;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.utils.ActionUtil;
import com.ixneren.reader.utils.AppConfig;
import com.jakewharton.rxbinding.view.RxView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.toptechs.libaction.action.Action;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * Implements View.OnClickListener only for iv_close, which init registers with this; the amount
 * buttons use throttled RxView subscriptions instead.
 */
public class RewardBookDialog implements View.OnClickListener {
    /**
     * Created again on every showMedalDialog; order uses it to check that WeChat is installed and
     * to send the PayReq.
     */
    private IWXAPI api;
    /**
     * The current sheet. After a successful order it is hidden rather than dismissed, so the
     * no-argument showDialog can bring it back.
     */
    private Dialog builder;
    private View rootView;
    /**
     * Created lazily by getInstance under the class lock and kept for the life of the process.
     */
    private static RewardBookDialog instance = null;
    /**
     * Supplies TAG, the display width, the loading dialog and the context for the Alipay PayTask.
     */
    private RxAppCompatActivity mActivity;
    private String TAG;

    @Inject
    BookApi mBookApi;
    /**
     * Set by showDialog, then replaced in init when the activity is a BookDetailActivity or
     * ReaderMainActivity; click needs it to parse as an int.
     */
    private String bookId;
    private TextView mTextViewCustom;
    private EditText mEditTextCustom;
    private RadioGroup mRadioGroup;
    private RadioButton radioButton_huawei;
    private RadioButton radioButton_weixin;
    private View line_huawei;
    private View line_weixin;
    private RadioButton radioButton_alipay;
    private int[] prices = new int[]{10, 30, 50, 100, 300, 500};
    /**
     * Set to a default in init and changed by the radio listener; click reads it when a button is
     * tapped, so an order uses whichever option is checked at that moment.
     */
    private int payType;//支付方式(1 支付宝 2 微信 4:华为)
    private String activity_name;
    /**
     * Receives the Alipay result posted from the payment thread in order.
     */
    private Handler mHandler;
    private static final int REQUEST_RESOLVE_ERROR = 1001;
    /**
     * Set in init from MainActivity.isHuaWeiChannel and used there to choose the default radio
     * button.
     */
    private boolean is_huawei_channel = false;//是否是华为渠道
    public SendVoucherData sendVoucherData;



    /**
     * Private, so getInstance is the only way to get an instance; the app component injects
     * mBookApi here before any order can be placed.
     */
    private RewardBookDialog() {
        ReaderApplication.getInstance().getAppComponent().inject(this);
    }

    public static RewardBookDialog getInstance() {
        synchronized (RewardBookDialog.class) {
            if (instance == null) {
                instance = new RewardBookDialog();
            }
            return instance;
        }
    }


    /**
     * The bookId stored here is used only when the activity is neither BookDetailActivity nor
     * ReaderMainActivity, because init replaces it for those two.
     */
    public void showDialog(RxAppCompatActivity activity, Handler mHandler, String bookId) {
        this.bookId = bookId;
        showMedalDialog(activity, mHandler);
    }

    //显示打赏弹窗
    public void showMedalDialog(final RxAppCompatActivity context, final Handler mHandler) {
        // A sheet that this activity left hidden after an order is closed before a new one is built.
        if (builder != null && mActivity == context) {
            builder.dismiss();
        }
        // These fields are assigned before runAction because init and setParams read mActivity,
        // and click and order read TAG and mHandler.
        this.mActivity = context;
        this.TAG = mActivity.TAG;
        this.mHandler = mHandler;
        this.activity_name = context.getClass().getSimpleName();
        // The sheet is built only inside the Action passed to ActionUtil.runAction, so whether and
        // when it appears depends on that call.
        ActionUtil.runAction(context, new Action() {
            @Override
            public void call() {
                api = WxApiProvider.createWxApi(context);
                rootView = LayoutInflater.from(context).inflate(R.layout.layout_vote_reward, null);
                init();//初始化
                builder = new Dialog(context, R.style.ActionSheetDialogStyle);
                builder.addContentView(rootView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                builder.setCancelable(true);
                builder.setCanceledOnTouchOutside(true);
                setParams(builder);
                builder.setContentView(rootView);
                builder.show();
            }
        });
    }

    /**
     * Docks the window to the bottom edge with no vertical offset and stretches it to the full
     * display width; on a 1080-pixel-wide display the sheet is 1080 pixels wide.
     */
    private void setParams(Dialog builder) {
        Window dialogWindow = builder.getWindow();
        Display d = mActivity.getWindowManager().getDefaultDisplay();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;
        lp.width = d.getWidth();
        dialogWindow.setAttributes(lp);
    }


    private void init() {
        mRadioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        radioButton_huawei = (RadioButton) rootView.findViewById(R.id.rb_huawei);
        line_huawei = rootView.findViewById(R.id.line_huawei);

        radioButton_weixin = (RadioButton) rootView.findViewById(R.id.rb_weixin);
        radioButton_alipay = (RadioButton) rootView.findViewById(R.id.rb_alipay);
        line_weixin = rootView.findViewById(R.id.line_weixin);
        // On this channel, only the rb_huawei option and its divider stay visible; the WeChat and
        // Alipay options are hidden.
        if (MainActivity.isHuaWeiChannel(mActivity)) {
            is_huawei_channel = true;
            radioButton_huawei.setVisibility(View.VISIBLE);
            line_huawei.setVisibility(View.VISIBLE);
            radioButton_weixin.setVisibility(View.GONE);
            radioButton_alipay.setVisibility(View.GONE);
            line_weixin.setVisibility(View.GONE);

        }
        // The change listener is attached after this point, so check() here does not update
        // payType; payType is set directly to match the checked button.
        if (is_huawei_channel) {
            mRadioGroup.check(R.id.rb_huawei);
            payType = 4;
        } else {
            mRadioGroup.check(R.id.rb_weixin);
            payType = 2;
        }
        // Any unknown checked id falls back to payType 2.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_weixin: {
                        payType = 2;
                        break;
                    }
                    case R.id.rb_alipay: {
                        payType = 1;
                        break;
                    }
                    case R.id.rb_huawei: {
                        payType = 4;
                        break;
                    }
                    default: {
                        payType = 2;
                        break;
                    }
                }
            }
        });
        // The close icon is handled by this class's onClick, which goes through click like the
        // amount buttons.
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        // ReaderMainActivity.getBookId does not return a String here, so the value is converted
        // with + "".
        if (mActivity instanceof BookDetailActivity) {
            bookId = ((BookDetailActivity) mActivity).getBookId();
        } else if (mActivity instanceof ReaderMainActivity) {
            bookId = ((ReaderMainActivity) mActivity).getBookId() + "";
        }
        // throttleFirst drops any further taps within 500 ms of one that was passed on, so a quick
        // double tap places one order. Each callback reads the bookId field when the tap arrives,
        // not when it subscribed.
        RxView.clicks(rootView.findViewById(R.id.tv_1)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                click(R.id.tv_1, bookId);
            }
        });
        RxView.clicks(rootView.findViewById(R.id.tv_2)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                click(R.id.tv_2, bookId);
            }
        });
        RxView.clicks(rootView.findViewById(R.id.tv_3)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                click(R.id.tv_3, bookId);
            }
        });
        RxView.clicks(rootView.findViewById(R.id.tv_4)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                click(R.id.tv_4, bookId);
            }
        });
        RxView.clicks(rootView.findViewById(R.id.tv_5)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                click(R.id.tv_5, bookId);
            }
        });
        RxView.clicks(rootView.findViewById(R.id.tv_6)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                click(R.id.tv_6, bookId);
            }
        });
        mEditTextCustom = (EditText) rootView.findViewById(R.id.et_custom);
        mTextViewCustom = (TextView) rootView.findViewById(R.id.tv_7);
        // The custom amount button stays disabled until the text watcher sees non-blank input.
        mTextViewCustom.setEnabled(false);
        RxView.clicks(mTextViewCustom).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                click(R.id.tv_7, bookId);
            }
        });

        mEditTextCustom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the trimmed EditText instead of s. A value that parses, such as "025", is
                // shown normalized as "25元". Text that does not parse as an int is shown as typed,
                // and the button is still enabled; tapping it then throws NumberFormatException
                // inside click.
                String content = mEditTextCustom.getText().toString().trim();
                if (content.length() > 0) {
                    mTextViewCustom.setEnabled(true);
                    mTextViewCustom.setBackgroundResource(R.drawable.tv_dashang_bg_pressed);
                    mTextViewCustom.setTextColor(Color.WHITE);
                    try {
                        mTextViewCustom.setText(Integer.parseInt(content) + "元");
                    } catch (NumberFormatException e) {
                        mTextViewCustom.setText(content + "元");
                    }
                } else {
                    // Blank input disables the button again and resets it to the gray "0元" look.
                    mTextViewCustom.setEnabled(false);
                    mTextViewCustom.setBackgroundResource(R.drawable.tv_gray_bg_normal);
                    mTextViewCustom.setText("0元");
                    mTextViewCustom.setTextColor(Color.GRAY);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Turns a button into an order amount in hundredths of a yuan. tv_1 to tv_6 send 200, 800,
     * 1800, 5800, 8800 and 18800. tv_7 sends the typed yuan amount times 100, so 25 becomes 2500.
     * Any exception thrown here, such as bId not parsing as an int, ends the click with no order
     * and shows a message.
     */
    private void click(int id, String bId) {
        try {
            switch (id) {
                case R.id.tv_1: {
                    order(payType, 1, 200, Integer.parseInt(bId), 0);
                    break;
                }
                case R.id.tv_2: {
                    order(payType, 1, 800, Integer.parseInt(bId), 0);
                    break;
                }
                case R.id.tv_3: {
                    order(payType, 1, 1800, Integer.parseInt(bId), 0);
                    break;
                }
                case R.id.tv_4: {
                    order(payType, 1, 5800, Integer.parseInt(bId), 0);
                    break;
                }
                case R.id.tv_5: {
                    order(payType, 1, 8800, Integer.parseInt(bId), 0);
                    break;
                }
                case R.id.tv_6: {
                    order(payType, 1, 18800, Integer.parseInt(bId), 0);
                    break;
                }
                case R.id.tv_7: {
                    String price = mEditTextCustom.getText().toString().trim();
                    // Empty text or a value of 0 or less places no order and shows no message.
                    if (!TextUtils.isEmpty(price)) {
                        int p = Integer.parseInt(price);
                        if (p > 0) {
                            // Integer.MAX_VALUE / 100 is 21474836, so 21474837 would overflow when
                            // multiplied by 100. The exception is caught below and shows the
                            // failure message.
                            if (p > Integer.MAX_VALUE / 100) {
                                throw new ArithmeticException("amount too large");
                            }
                            order(payType, 1, p * 100, Integer.parseInt(bId), 0);
                        }
                    }
                    break;
                }
                case R.id.iv_close: {
                    // Dismisses rather than hides, so the no-argument showDialog cannot bring this
                    // sheet back.
                    builder.dismiss();
                    break;
                }
            }
        } catch (Exception e) {
            // Hides the loading dialog in case order had already shown it before the exception.
            mActivity.hideDialog();
            MessageUtil.showMessageInActivity(TAG, "下单失败，请重试");
        }
    }

    /**
     * Every caller here passes type 1 and dashangShowType 0; total_fee is in hundredths of a yuan.
     */
    private void order(final int platform, int type, final int total_fee, long bookId, int dashangShowType) {

        // This check runs before the loading dialog is shown, so returning here leaves no spinner
        // on screen.
        if (payType == 2 && !api.isWXAppInstalled()) {
            MessageUtil.showMessageInActivity(TAG, "无法支付，请安装微信！");
            return;
        }
        // The loading dialog cannot be cancelled while the request is in flight; onNext makes it
        // cancelable again.
        mActivity.getDialog().setCancelable(false);
        mActivity.showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("access_token", ReaderApplication.getInstance().getToken());
        params.put("platform", platform + "");//（1支付宝 2微信 4华为）
        params.put("type", type + "");
        params.put("total_amount", total_fee + "");
        params.put("book_id", bookId + "");
        params.put("count", dashangShowType + "");
        params.put("app_id", "YOUR_APP_ID");
        // Stored before the request is sent, so the value is saved even if the request fails.
        PreferenceUtils.getInstance().put("PAY_TYPE", platform);
        mBookApi.order(params).compose(RxTransformers.applySchedulers())
                .subscribe(new MyPayObserver<OrderInfoResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Lets MyPayObserver handle the error first, then removes the loading
                        // dialog.
                        super.onError(e);
                        mActivity.hideDialog();
                    }

                    @Override
                    public void onNext(final OrderInfoResult result) {
                        // Hidden, not dismissed: the no-argument showDialog can show it again, and
                        // the next showMedalDialog from the same activity dismisses it.
                        builder.hide();
                        AppConfig.currentIndex = -1;
                        // week_award_num is stored in AppConfig.currentIndex; RewardDialog shows
                        // its voucher message when this is 0 and then resets it to -1.
                        AppConfig.currentIndex = result.data.week_award_num;
                        PreferenceUtils.getInstance().put("RechargeSuccess", result.data.total_fee);
                        switch (platform) {
                            // payV2 blocks, so it runs on a new thread. Its result map goes to
                            // mHandler as a Message with what 1 and arg1 3.
                            case 1: {
                                final String sign = result.data.sign;
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(mActivity);
                                        Map<String, String> result = alipay.payV2(sign, true);
                                        Log.i("msp", result.toString());
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = result;
                                        msg.arg1 = 3;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                //异步支付宝账户支付
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                                break;
                            }
                            case 2: {
                                // Every PayReq field is copied from the server's order data;
                                // timestamp is converted to a String, and extData carries TAG.
                                PayReq payReq = new PayReq();
                                payReq.appId = result.data.appid;
                                payReq.partnerId = result.data.partnerid;
                                payReq.prepayId = result.data.prepayid;
                                payReq.nonceStr = result.data.noncestr;
                                payReq.timeStamp = result.data.timestamp + "";
                                payReq.packageValue = result.data.packageX;
                                payReq.sign = result.data.sign;
                                payReq.extData = TAG + "";
                                // Saved before sendReq so the value is in place before the payment
                                // request is sent.
                                PreferenceUtils.getInstance().put("PAY_DIALOG_TYPE", 3);
                                api.sendReq(payReq);
                                break;
                            }
                            case 4: {
                                //huawei支付
                                PreferenceUtils.getInstance().put("PAY_DIALOG_TYPE", 3);
                                HMSServiceManager.getInstance().pay(mActivity, result.data);
                                // Only this branch hides the loading dialog once payment has been
                                // handed to HMSServiceManager.
                                mActivity.getDialog().hide();
                                break;
                            }
                            default:
                                break;
                        }
                        // Runs for every platform, including unknown ones, so the loading dialog
                        // can be cancelled again.
                        mActivity.getDialog().setCancelable(true);
                    }
                });
    }

    // 显示Dialog
    public void showDialog() {
        // Does nothing until showMedalDialog has built a sheet at least once.
        if (builder != null) {
            builder.show();
        }
    }

    @Override
    public void onClick(View view) {
        // Only BookDetailActivity refreshes bookId here; other activities keep the value set by
        // showDialog or init.
        if (mActivity instanceof BookDetailActivity) {
            bookId = ((BookDetailActivity) mActivity).getBookId();
        }
        click(view.getId(), bookId);
    }
}
