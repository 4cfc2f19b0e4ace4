/*
 * Runs a recharge screen where the user picks one of six preset amounts or types a custom one,
 * picks a payment method, and places an order through RechargePresenter. initDatas attaches the
 * presenter, creates the WeChat API and sets the channel flag and text array that configViews
 * later depends on; configViews installs the listeners, checks default selections and requests
 * recharge config. The listeners share rechargeValue, payType, prices and couponMap. The presenter
 * answers through showRechargePresentCoupon, which rewrites prices and item labels from server
 * config, and showThirdPayView, which hands the created order to Alipay, WeChat or the Huawei
 * service according to payType.
 */
package com.ixneren.reader.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.alipay.sdk.app.PayTask;
import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.common.HMSServiceManager;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.model.CommonConfigData;
import com.ixneren.reader.model.OrderInfoResult;
import com.ixneren.reader.ui.contract.RechargeContract;
import com.ixneren.reader.ui.presenter.RechargePresenter;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.ActionUtil;
import com.ixneren.reader.utils.ChannelUtils;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.UserManager;
import com.ixneren.reader.utils.WxApiProvider;
import com.ixneren.reader.view.MyRadioGroup;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.jakewharton.rxbinding.view.RxView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.toptechs.libaction.action.Action;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.functions.Action1;

public class RechargeActivity extends BaseActivity implements RechargeContract.View {

    private static final int REQUEST_RESOLVE_ERROR = 1001;
    @Inject
    RechargePresenter mPresenter;

    @Bind(R.id.rg_pay_type)
    RadioGroup rg_pay_type;

    @Bind(R.id.rb_huawei)
    RadioButton rb_huawei;

    @Bind(R.id.line_huawei)
    View line_huawei;

    @Bind(R.id.line_alipay)
    View line_alipay;

    @Bind(R.id.rb_weixin)
    RadioButton rb_weixin;
    @Bind(R.id.rb_alipay)
    RadioButton rb_alipay;

    @Bind(R.id.rg_recharge)
    MyRadioGroup rg_recharge;

    @Bind(R.id.rb_charge1)
    RadioButton rb_recharge1;
    @Bind(R.id.rb_charge2)
    RadioButton rb_recharge2;
    @Bind(R.id.rb_charge3)
    RadioButton rb_recharge3;
    @Bind(R.id.rb_charge4)
    RadioButton rb_recharge4;
    @Bind(R.id.rb_charge5)
    RadioButton rb_recharge5;
    @Bind(R.id.rb_charge6)
    RadioButton rb_recharge6;
    @Bind(R.id.et_custom_recharge)
    EditText et_custom_recharge;

    @Bind(R.id.tv_recharge)
    TextView tv_recharge;
    @Bind(R.id.recharge_text_tv)
    TextView recharge_text_tv;

    @Bind(R.id.tv_charge1)
    TextView tv_charge1;

    @Bind(R.id.tv_charge2)
    TextView tv_charge2;
    @Bind(R.id.tv_charge3)
    TextView tv_charge3;
    @Bind(R.id.tv_charge4)
    TextView tv_charge4;
    @Bind(R.id.tv_charge5)
    TextView tv_charge5;
    @Bind(R.id.tv_charge6)
    TextView tv_charge6;

    @Bind(R.id.recharge_custom_fl)
    FrameLayout recharge_custom_fl;
    @Bind(R.id.recharge_fl_1)
    FrameLayout recharge_fl_1;
    @Bind(R.id.recharge_fl_2)
    FrameLayout recharge_fl_2;
    @Bind(R.id.recharge_fl_3)
    FrameLayout recharge_fl_3;
    @Bind(R.id.recharge_fl_4)
    FrameLayout recharge_fl_4;
    @Bind(R.id.recharge_fl_5)
    FrameLayout recharge_fl_5;
    @Bind(R.id.recharge_fl_6)
    FrameLayout recharge_fl_6;

    /**
     * Filled in configViews and index-aligned with prices and rb_recharge1 to rb_recharge6, so
     * entry i belongs to preset i+1; both arrays are null until configViews runs.
     */
    private TextView[] priceTextViews;
    private FrameLayout[] rechargeItemView;
    /**
     * Entries 0 to 5 are the descriptions shown for the six presets and entry 6 is the one for a
     * custom amount, so the string array resource needs at least seven entries.
     */
    private String[] rechargeTextArray;

    /**
     * Amount in whole units as shown on the pay label, for example 30 for the second default
     * preset; it is multiplied by 100 only when the order is placed. The preset listener, the
     * custom-amount watcher and showRechargePresentCoupon all write it.
     */
    private int rechargeValue;
    private IWXAPI api;
    /**
     * Holds 1, 2 or 4 once rg_pay_type has a checked button, and 0 before that. showThirdPayView
     * reads it again when the order comes back, so the branch taken there follows the method
     * checked at that moment.
     */
    private int payType;
    private final int REQ_CODE_PAY = 4001;
    private ProgressDialog progressDialog;
    //默认充值选项
    private int[] prices = new int[]{10, 30, 50, 100, 300, 500};
    /**
     * Maps an amount times 100, such as 3000 for 30, to the gift HTML that getVoucher produced for
     * that price, or to an empty string when there is no tier list.
     */
    private Map<Integer, String> couponMap = new HashMap<>();

    //是否是第一次充值 true:是  false:不是
    private boolean isFirstCharge = true;

    private boolean is_huawei_channel = false;

    /**
     * The Intent is started inside the Action's call, so the screen opens only when
     * ActionUtil.runAction invokes that callback; context is captured by the anonymous class,
     * which is why it is final.
     */
    public static void startActivity(final Context context) {

        ActionUtil.runAction(context, new Action() {
            @Override
            public void call() {
                context.startActivity(new Intent(context, RechargeActivity.class));
            }
        });
    }

    public RechargeActivity() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {

        mCommonToolbar.setTitle("");
        tv_title.setText("充值中心");

        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }



    /**
     * On the Huawei channel only rb_huawei and line_huawei show, and the WeChat, Alipay and
     * line_alipay views are hidden; on any other channel only the Huawei button and line_huawei
     * are hidden.
     */
    @Override
    public void initDatas() {
        mPresenter.attachView(this);
        api = WxApiProvider.createWxApi(mContext);
        rechargeTextArray = getResources().getStringArray(R.array.recharge_text_array);

        if (MainActivity.isHuaWeiChannel(this)) {
            is_huawei_channel = true;
            line_huawei.setVisibility(View.VISIBLE);
            rb_huawei.setVisibility(View.VISIBLE);
            line_alipay.setVisibility(View.GONE);
            rb_alipay.setVisibility(View.GONE);
            rb_weixin.setVisibility(View.GONE);
        } else {
            line_huawei.setVisibility(View.GONE);
            rb_huawei.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        // The availability code is only logged; nothing on this screen branches on it.
        int result = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(this, 0);
        Log.i(TAG, "onStart, ErrorCode: " + result);
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void configViews() {

        // Built here rather than at the field declarations because the bound views are still null
        // when the activity is constructed.
        priceTextViews = new TextView[]{tv_charge1, tv_charge2, tv_charge3, tv_charge4, tv_charge5, tv_charge6};
        rechargeItemView = new FrameLayout[]{recharge_fl_1, recharge_fl_2, recharge_fl_3, recharge_fl_4, recharge_fl_5, recharge_fl_6};

        //设置充值方式
        rb_alipay.setText(Html.fromHtml(getString(R.string.pay_alipay)));
        rb_weixin.setText(Html.fromHtml(getString(R.string.pay_weixin)));
        rb_huawei.setText(Html.fromHtml(getString(R.string.pay_huawei)));

        initSomeView();
        mPresenter.getRechargePresentCoupon();

        // Pressing the custom field drops the preset choice and resets the pay button to the
        // disabled zero-amount label with the custom description. Returning false lets the
        // EditText handle the touch itself, so it still gains focus and places the cursor.
        et_custom_recharge.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()== MotionEvent.ACTION_DOWN) {
                    rg_recharge.clearCheck();
                    tv_recharge.setText("立即支付：0元");
                    tv_recharge.setEnabled(false);
                    recharge_text_tv.setText(rechargeTextArray[6]);
                }

                return false;
            }
        });

        // Done hides the soft keyboard and consumes the action; any other action returns false so
        // the default handling runs.
        et_custom_recharge.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isDone = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    isDone = true;
                }
                return isDone;
            }
        });
        et_custom_recharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The typed text becomes the amount: "3" sets rechargeValue to 3 and keeps the
                // button disabled because custom amounts below 5 are refused, while "20" enables
                // it; the label shows the amount either way. Clearing the field disables the
                // button but leaves rechargeValue at its last value, which is why the pay click
                // tests the label instead.
                String money = et_custom_recharge.getText().toString().trim();
                if (!TextUtils.isEmpty(money)) {
                    rechargeValue = Integer.parseInt(money);
                    if (rechargeValue >= 5) {
                        tv_recharge.setEnabled(true);
                    } else {
                        tv_recharge.setEnabled(false);
                    }
                    tv_recharge.setText("立即支付：" + rechargeValue + "元");
                } else {
                    tv_recharge.setEnabled(false);
                    tv_recharge.setText("立即支付：0元");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Clearing the custom text first fires the watcher's empty branch, which disables the
        // button and writes the zero label, so the enable and label write after the switch must
        // come last. With default prices, checking rb_charge3 gives rechargeValue 50 and a label
        // showing 50, with only priceTextViews[2] selected.
        rg_recharge.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                et_custom_recharge.setText("");
                et_custom_recharge.clearFocus();
                for (TextView textView : priceTextViews) {
                    textView.setSelected(false);
                }
                switch (checkedId) {
                    case R.id.rb_charge1:
                        rechargeValue = prices[0];
                        recharge_text_tv.setText(rechargeTextArray[0]);
                        priceTextViews[0].setSelected(true);
                        break;
                    case R.id.rb_charge2:
                        recharge_text_tv.setText(rechargeTextArray[1]);
                        rechargeValue = prices[1];
                        priceTextViews[1].setSelected(true);
                        break;
                    case R.id.rb_charge3:
                        recharge_text_tv.setText(rechargeTextArray[2]);
                        rechargeValue = prices[2];
                        priceTextViews[2].setSelected(true);
                        break;
                    case R.id.rb_charge4:
                        recharge_text_tv.setText(rechargeTextArray[3]);
                        rechargeValue = prices[3];
                        priceTextViews[3].setSelected(true);
                        break;
                    case R.id.rb_charge5:
                        recharge_text_tv.setText(rechargeTextArray[4]);
                        rechargeValue = prices[4];
                        priceTextViews[4].setSelected(true);
                        break;
                    case R.id.rb_charge6:
                        recharge_text_tv.setText(rechargeTextArray[5]);
                        rechargeValue = prices[5];
                        priceTextViews[5].setSelected(true);
                        break;
                }
                tv_recharge.setEnabled(true);
                tv_recharge.setText("立即支付：" + rechargeValue + "元");

            }


        });


        rg_pay_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 1: Alipay, 2: WeChat, 4: Huawei
                switch (checkedId) {
                    case R.id.rb_weixin:
                        payType = 2;
                        break;
                    case R.id.rb_alipay:
                        payType = 1;
                        break;
                    case R.id.rb_huawei:
                        payType = 4;
                        break;
                }

            }
        });
        // The pay-type listener is registered before this check, so the default check already sets
        // payType, to 4 on the Huawei channel or 2 otherwise; checking first would leave payType
        // at 0.
        if (is_huawei_channel) {
            rg_pay_type.check(R.id.rb_huawei);
        } else {
            rg_pay_type.check(R.id.rb_weixin);
        }

        // The second preset is the default, 30 with the default prices; its price label is also
        // marked selected directly here.
        rg_recharge.check(R.id.rb_charge2);
        priceTextViews[1].setSelected(true);

        // throttleFirst passes the first tap and drops further taps for 500 ms, so a quick double
        // tap places one order. The checks run in order: missing common config, no amount chosen,
        // then WeChat not installed when payType is 2; only after all of them is the dialog made
        // non-cancelable and the order sent.
        RxView.clicks(tv_recharge)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (MainActivity.sCommonConfigData == null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(RechargeActivity.this);
                            builder.setTitle("提示");
                            builder.setMessage("获取配置失败，请重试。");
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Retry shows the progress dialog and asks for the config
                                    // again; showRechargePresentCoupon hides that dialog when its
                                    // reply arrives.
                                    showDialog();
                                    mPresenter.getRechargePresentCoupon();
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                            return;
                        }
                        if (tv_recharge.getText().equals("立即支付：0元")) {
                            MessageUtil.showMessageInActivity(TAG, "请选择支付金额");
                            return;
                        }
                        if (payType == 2) {
                            if (!api.isWXAppInstalled()) {
                                MessageUtil.showMessageInActivity(TAG, "无法支付，请安装微信！");
                                return;
                            }
                        }

                        getDialog().setCancelable(false);
                        showDialog();
                        // The amount goes as a string of rechargeValue times 100, for example
                        // "3000" for 30; the remaining arguments are fixed.
                        mPresenter.order(payType, 0, "" + rechargeValue * 100, 0L, 0);

                        //记录本次充值金额
                        AppConfig.retryCount = rechargeValue * 100;
                        // The key is the same amount times 100, so a custom amount matching no
                        // preset, such as 20 with the default prices, or any amount before
                        // showRechargePresentCoupon has filled the map, finds no entry and stores
                        // null.
                        AppConfig.cacheRoot = couponMap.get(AppConfig.retryCount);
                    }
                });

        // && binds tighter than ||, so the custom entry is hidden when the channel is paid and no
        // user is logged in, or whenever ChannelUtils.isLoggedIn() is true;
        // showRechargePresentCoupon uses the same test to pick the cps lists.
        if (ChannelUtils.isPaidChannel() && !UserManager.getInstance().isLogined() || ChannelUtils.isLoggedIn()) {
            recharge_custom_fl.setVisibility(View.GONE);
        } else {
            recharge_custom_fl.setVisibility(View.VISIBLE);
        }


    }

    /**
     * first_pay equal to 1 means a first charge, and when MainActivity holds no account info the
     * default true stays. For a repeat charge it hides the views named iv_superscript1 to
     * iv_superscript7; the instanceof test skips any lookup that yields no ImageView.
     */
    private void initSomeView() {
        AcountInfoResult sAcountInfoResult = MainActivity.sAcountInfoResult;
        if (sAcountInfoResult != null) {
            isFirstCharge = sAcountInfoResult.data.first_pay == 1 ? true : false;
        }

        String packageName = getPackageName();
        if (!isFirstCharge) {
            for (int i = 0; i < 7; i++) {
                int id = getResources().getIdentifier("iv_superscript" + (i + 1), "id", packageName);
                View viewById = findViewById(id);
                if (viewById instanceof ImageView) {

                    ((ImageView) viewById).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showRechargePresentCoupon(CommonConfigData data) {
        // The progress dialog is hidden first, since the retry path may have shown it.
        hideDialog();
        CommonConfigData.DataBean.DepositBean deposit = null;
        List<String> chongzhi_set = null;
        if (data != null && data.data != null) {
            if (ChannelUtils.isPaidChannel() && !UserManager.getInstance().isLogined() || ChannelUtils.isLoggedIn()) {
                deposit = data.data.deposit_cps;
                chongzhi_set = data.data.chongzhi_set_cps;
            } else {
                deposit = data.data.deposit;
                chongzhi_set = data.data.chongzhi_set;
            }
        }
        String packageName = getPackageName();

        // Server config is used only when the set list, the deposit and a non-empty first_pay list
        // are all present; otherwise the current prices are relabeled without tiers.
        if (chongzhi_set != null && deposit != null && deposit.first_pay.size() > 0) {
            // When second_pay is chosen and is null, getVoucher falls into its no-tier branch.
            List<CommonConfigData.DataBean.DepositBean.PayBean> firstPayBeans = isFirstCharge ? deposit.first_pay : deposit.second_pay;
            int size = chongzhi_set.size();
            // Server amounts overwrite prices position by position, at most six: a set list of
            // "20" and "50" makes prices 20, 50, 50, 100, 300, 500.
            for (int j = 0; j < size && j < prices.length; j++) {
                String num = chongzhi_set.get(j);
                prices[j] = Integer.parseInt(num);
            }
            // Only as many presets as the set list holds are relabeled; the rest keep their
            // earlier text and visibility. A price that falls in no tier gets an empty voucher and
            // its whole item is hidden, and getVoucher records each matched gift in couponMap.
            for (int i = 0; i < 6 && i < chongzhi_set.size(); i++) {
                int id = getResources().getIdentifier("rb_charge" + (i + 1), "id", packageName);
                View viewById = findViewById(id);
                if (viewById instanceof TextView) {

                    TextView textView = (TextView) viewById;
                    String voucher = getVoucher(firstPayBeans, prices[i]);
                    if (!TextUtils.isEmpty(voucher)) {
                        textView.setText(Html.fromHtml(voucher));
                        priceTextViews[i].setText(prices[i] + "元");
                        rechargeItemView[i].setVisibility(View.VISIBLE);
                    }else{
                        rechargeItemView[i].setVisibility(View.GONE);
                    }
                }
            }
            // Refreshes the label and rechargeValue for whichever preset is checked, so they
            // reflect its new price. A custom amount is left as it is.
            RadioButton[] presetButtons = {rb_recharge1, rb_recharge2, rb_recharge3, rb_recharge4, rb_recharge5, rb_recharge6};
            for (int i = 0; i < presetButtons.length; i++) {
                if (presetButtons[i].isChecked()) {
                    rechargeValue = prices[i];
                    tv_recharge.setText("立即支付：" + prices[i] + "元");
                }
            }
        } else {
            // getVoucher with a null list never returns null, so every preset is relabeled from
            // the current prices and item visibility is left as it was.
            for (int i = 0; i < 6; i++) {

                int id = getResources().getIdentifier("rb_charge" + (i + 1), "id", packageName);
                View viewById = findViewById(id);
                if (viewById instanceof TextView) {

                    TextView textView = (TextView) viewById;
                    String voucher = getVoucher(null, prices[i]);
                    if (voucher != null) {
                        textView.setText(Html.fromHtml(voucher));
                        priceTextViews[i].setText(prices[i] + "元");
                    }
                }
            }

        }
    }


    @Override
    public void showThirdPayView(OrderInfoResult result) {
        // The order's total_fee is saved under RechargeSuccess before dispatch, whichever method
        // follows.
        PreferenceUtils.getInstance().put("RechargeSuccess", result.data.total_fee);
        switch (payType) {
            case 1:
                final String sign = result.data.sign;
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // payV2 blocks until the Alipay flow ends, so it runs on a new thread; its
                        // result map reaches mHandler as a message with what and arg1 both set to
                        // 1.
                        PayTask alipay = new PayTask(RechargeActivity.this);
                        Map<String, String> result = alipay.payV2(sign, true);
                        Log.i("msp", result.toString());
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        msg.arg1 = 1;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();

                break;
            case 2:
                // The request is filled straight from the order, with the numeric timestamp turned
                // into a string and TAG carried in extData; sendReq hands it to the WeChat app,
                // and the outcome does not come back through this method.
                PayReq req = new PayReq();
                req.appId = result.data.appid;
                req.partnerId = result.data.partnerid;
                req.prepayId = result.data.prepayid;
                req.nonceStr = result.data.noncestr;
                req.timeStamp = "" + result.data.timestamp;
                req.packageValue = result.data.packageX;
                req.sign = result.data.sign;
                req.extData = "" + TAG;
                PreferenceUtils.getInstance().put("PAY_DIALOG_TYPE", 1);
                api.sendReq(req);
                break;
            // Only the Huawei branch hides the progress dialog; for Alipay and WeChat it stays on
            // screen and is made cancelable after the switch, and any other payType reaches only
            // that cancelable step.
            case 4:
                PreferenceUtils.getInstance().put("PAY_DIALOG_TYPE", 1);
                HMSServiceManager.getInstance().pay(RechargeActivity.this, result.data);
                getDialog().setCancelable(true);
                getDialog().hide();
                break;
        }

        getDialog().setCancelable(true);


    }


    /**
     * On failure the progress dialog stays shown but can now be cancelled.
     */
    @Override
    public void showError(Exception e) {
        getDialog().setCancelable(true);
    }

    @Override
    public void complete() {

    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the base teardown so it stops calling back into this
        // view.
        if (null != mPresenter) {
            mPresenter.detachView();
        }

        super.onDestroy();


    }

    /**
     * With a tier list, the first tier whose min to max range contains price, both ends included,
     * wins: the result is the big coin line for price times 100 followed by getGift's text, and
     * that gift text is stored under price times 100 in couponMap. For price 50 and a tier from 30
     * to 99, the line shows 5000 and couponMap[5000] holds the gift part. No matching tier returns
     * an empty string and leaves couponMap untouched.
     */
    public String getVoucher(List<CommonConfigData.DataBean.DepositBean.PayBean> bean0, int price) {
        StringBuilder sb = new StringBuilder();
        String result = "";
        if (bean0 != null) {
            int size = bean0.size();
            for (int i = 0; i < size; i++) {
                CommonConfigData.DataBean.DepositBean.PayBean bean = bean0.get(i);
                int amount = bean.amount;
                if (bean.min <= price && price <= bean.max) {
                    sb.append("<big>").append(price * 100).append("K币").append("</big>");
                    result = getGift(bean);
                    sb.append(result);
                    couponMap.put(price * 100, result);
                    return sb.toString();
                }
            }
            return "";
        } else {
            // Without tiers, whatever range the price falls in, the result is only the coin line
            // and couponMap gets an empty gift for that amount.
            sb.append("<big>").append(price * 100);
            if (isFirstCharge) {
                sb.append("K币").append("</big>");
                couponMap.put(price * 100, "");
            } else {
                if (price < 30) {
                    sb.append("K币").append("</big>");
                    couponMap.put(price * 100, "");
                } else if (price >= 30 && price < 50) {
                    sb.append("K币").append("</big>");
                    couponMap.put(price * 100, "");
                } else if (price >= 50 && price < 100) {
                    sb.append("K币").append("</big>");
                    couponMap.put(price * 100, "");
                } else if (price >= 100 && price < 300) {
                    sb.append("K币").append("</big>");
                    couponMap.put(price * 100, "");
                } else if (price >= 300 && price < 500) {
                    sb.append("K币").append("</big>");
                    couponMap.put(price * 100, "");
                } else if (price >= 500) {
                    sb.append("K币").append("</big>");
                    couponMap.put(price * 100, "");
                }
            }
            return sb.toString();
        }
    }

    /**
     * Returns an empty string when payBean is null or all four counts are zero. Otherwise each
     * positive count is appended, the first after a single line break, grey font tag and gift
     * word, later ones after " + ", and the font tag is closed at the end; djq_num 5 with byq_num
     * 1 yields both counts joined by " + " in one grey span. Negative counts pass the first test
     * but append nothing, leaving an empty result.
     */
    private String getGift(CommonConfigData.DataBean.DepositBean.PayBean payBean) {
        String result = "";
        StringBuilder giftBuilder = null;
        if (payBean != null && (payBean.djq_num != 0 || payBean.byq_num != 0 || payBean.bqk_num != 0 || payBean.cjq_num != 0)) {
            giftBuilder = new StringBuilder();
            if (payBean.djq_num > 0) {
                giftBuilder.append("<br/>")
                        .append("<font color=\"#a5a5a5\">")
                        .append("赠送")
                        .append(payBean.djq_num)
                        .append("代金券");
            }
            if (payBean.byq_num > 0) {
                // The builder's length shows whether an earlier count already wrote the prefix, so
                // only the first positive count writes it.
                if (giftBuilder.length() == 0) {
                    giftBuilder.append("<br/>")
                            .append("<font color=\"#a5a5a5\">")
                            .append("赠送");
                } else {
                    giftBuilder.append(" + ");
                }
                giftBuilder.append(payBean.byq_num)
                        .append("张包月券");
            }
            if (payBean.bqk_num > 0) {
                if (giftBuilder.length() == 0) {
                    giftBuilder.append("<br/>")
                            .append("<font color=\"#a5a5a5\">")
                            .append("赠送");
                } else {
                    giftBuilder.append(" + ");
                }
                giftBuilder.append(payBean.bqk_num)
                        .append("张补签卡");
            }
            if (payBean.cjq_num > 0) {
                if (giftBuilder.length() == 0) {
                    giftBuilder.append("<br/>")
                            .append("<font color=\"#a5a5a5\">")
                            .append("赠送");
                } else {
                    giftBuilder.append(" + ");
                }
                giftBuilder.append(payBean.cjq_num)
                        .append("张抽奖券");
            }
            if (giftBuilder.length() > 0) {
                giftBuilder.append("</font>");
            }
            result = giftBuilder.toString();
        }
        return result;
    }
}
