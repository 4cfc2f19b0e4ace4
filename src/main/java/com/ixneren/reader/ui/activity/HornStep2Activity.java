/*
 * Second step of publishing a horn: the user picks whether it promotes a book or an author, types
 * a name, and the presenter matches it against the server before commit is allowed. Commit either
 * sends the horn directly with an owned prop, or opens a purchase dialog and places an order that
 * is paid through Alipay, WeChat or Huawei HMS. State is shared across the listeners through
 * mHornSendBean (read from the intent), isMatched, mHornCount and the kitsPrice/code pair.
 * configViews relies on the bean and animation that initDatas sets, so initDatas must run first.
 * Payment outcomes arrive through the weak handler, an EventBus event or the HMS callback, and
 * each success path ends in showSuccessDialog.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.alipay.sdk.app.PayTask;
import com.ixneren.reader.R;
import com.ixneren.reader.alipay.PayResult;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.common.HMSServiceManager;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.HornSearchData;
import com.ixneren.reader.model.HornSendBean;
import com.ixneren.reader.model.OrderInfoResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.support.HornSendSuccessEvent;
import com.ixneren.reader.support.OtherPayTypeDialogEvent;
import com.ixneren.reader.ui.contract.HornStep2Contract;
import com.ixneren.reader.ui.presenter.HornStep2Presenter;
import com.ixneren.reader.utils.NetworkUtils;
import com.ixneren.reader.utils.WxApiProvider;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.StatisticsManager;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.utils.WeakHandler;
import com.ixneren.reader.utils.ImageLoadUtils;
import com.ixneren.reader.utils.LogUtils;
import com.ixneren.reader.view.BuyHornDialog;
import com.ixneren.reader.view.CustomDialog;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 发布喇叭页面第二步
public class HornStep2Activity extends BaseActivity implements HornStep2Contract.View {

    @Inject
    BookApi mBookApi;

    /**
     * Attached in initDatas and detached in onDestroy; its match, sendHorn and order calls answer
     * through showMachInfo, sendHornResult, showOrderResult and showError.
     */
    @Inject
    HornStep2Presenter mPresenter;

    @Bind(R.id.tv_title)
    TextView mTvTitle;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Displays the horn text over the chosen style background, and is the view that scrolls across
     * the screen.
     */
    @Bind(R.id.iv_style_bg)
    TextView mTvHornStyle;
    @Bind(R.id.tv_horn_describe)
    TextView mTvHornDescribe;

    @Bind(R.id.rg_support_type)
    RadioGroup mRbSupprotType;
    @Bind(R.id.et_match_content)
    EditText mEtMatchContent;
    @Bind(R.id.rb_support_book)
    RadioButton mRbSupportBook;
    @Bind(R.id.rb_support_author)
    RadioButton mRbSupportAuthor;
    @Bind(R.id.tv_match_result)
    TextView mTvMatchResult;
    @Bind(R.id.tv_support_text)
    TextView mTvSupportText;
    @Bind(R.id.cb_use_horn)
    CheckBox mCbUseHorn;
    @Bind(R.id.tv_commit)
    TextView mTvCommit;

    /**
     * Carries the choices from step one, and is filled further with match results. Prices are
     * divided by 100 for display, so they are held in hundredths of a yuan.
     */
    private HornSendBean mHornSendBean;
    /**
     * These type values are sent to the presenter's match call and stored as horn_target.
     */
    private final int TYPE_BOOK = 1;
    private final int TYPE_AUTHOR = 2;
    /**
     * Number of horn props the user owns; zero disables and unchecks the "use prop" checkbox.
     */
    private int mHornCount;
    /**
     * Starts as TYPE_BOOK to agree with the book radio button, which is checked in configViews.
     */
    private int mType = 1;
    private TranslateAnimation mAnimation;

    /**
     * Gate for enabling commit; every input or type change resets it to false until a fresh match
     * result arrives.
     */
    private boolean isMatched = false;

    /**
     * Message code that routes the Alipay result from the pay thread to HandlerMessageByRef.
     */
    private static final int SDK_PAY_FLAG = 1000;

    /**
     * 发布喇叭
     */
    public static void startActivity(Context packageContext,HornSendBean homSendBean) {
        // The bean travels as a Serializable extra under "hornInfo", the same key initDatas reads
        // back.
        Intent intent = new Intent(packageContext,HornStep2Activity.class);
        intent.putExtra("hornInfo",homSendBean);
        packageContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_hornstep2;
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
        mPresenter.attachView(this);
        // A missing extra leaves the bean null, and the next line would then throw.
        mHornSendBean = (HornSendBean) getIntent().getSerializableExtra("hornInfo");
        mHornCount = mHornSendBean.hornCount;
        wxapi = WxApiProvider.createWxApi(this);
        // X moves from one parent width right to one parent width left, so the text enters from
        // the right edge and leaves fully off the left; Y stays fixed. Each pass is linear and
        // lasts 10 seconds, repeated 1024 times.
        mAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        LinearInterpolator lin = new LinearInterpolator(); //速度平均
        mAnimation.setInterpolator(lin);
        mAnimation.setRepeatCount(1024);
        mAnimation.setDuration(10000);
    }

    @Override
    public void configViews() {
        mTvHornStyle.setText(mHornSendBean.content);
        // The background loads asynchronously; a null drawable falls back to the default horn
        // background.
        ImageLoadUtils.loadDrawable(mContext, mHornSendBean.hornBgUrl, new SampleProgressObserver<Drawable>(){
            @Override
            public void onNext(Drawable value) {
                if (value != null){
                    mTvHornStyle.setBackground(value);
                }else {
                    mTvHornStyle.setBackground(getResources().getDrawable(R.drawable.horn_moren));
                }
            }
        });
        mTvHornStyle.startAnimation(mAnimation);
        mTvHornDescribe.setText(mHornSendBean.role);

        // The HTML label shows the available prop count; when the count is zero the all-grey "none
        // available" variant replaces it.
        String s1 = "<font color=\"#333333\" >\t使用道具发布</font><font color=\"#a6a6a6\" >(" + mHornCount + "个道具可用)</font>";
        String s2 = "<font color=\"#a6a6a6\" >\t使用道具发布</font><font color=\"#a6a6a6\" >(无可用)</font>";
        if (mHornCount == 0){
            s1 = s2;
        }
        
        mCbUseHorn.setText(Html.fromHtml(s1));
        // The radio listener is registered after this line, so this check triggers no match and
        // mType keeps its default.
        mRbSupportBook.setChecked(true);

        // The checkbox is pre-checked only when props exist, so the default path spends a prop
        // rather than paying for the horn.
        if (mHornCount > 0){
            mCbUseHorn.setChecked(true);
            mCbUseHorn.setEnabled(true);
        }else {
            mCbUseHorn.setChecked(false);
            mCbUseHorn.setEnabled(false);
        }


        // 类型选择监听
        mRbSupprotType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching type re-runs the match on the existing text, since a previous match
                // was made for the other type. With empty text, isMatched is left as it was.
                if (checkedId == R.id.rb_support_author){
                    mType = TYPE_AUTHOR;
                    mEtMatchContent.setHint("请输入您要推荐的作者名");
                    mTvSupportText.setText("请输入您要推荐的作者名");
                }else {
                    mType = TYPE_BOOK;
                    mEtMatchContent.setHint("请输入您要推荐的作品名");
                    mTvSupportText.setText("请输入您要推荐的作品名");
                }
                if (NetworkUtils.isNetworkConnected(mContext)){
                    if (mEtMatchContent.getText().toString().trim().length() > 0){
                        isMatched = false;
                        changeCommitButtonState();
                        mPresenter.match(mType,mEtMatchContent.getText().toString().trim());
                    }
                }else {
                    MessageUtil.showMessageInActivity(TAG,"请检查网络连接是否正常");
                    mTvMatchResult.setText("网络连接失败");
                    mTvCommit.setEnabled(false);
                    isMatched = false;
                    changeCommitButtonState();
                }
            }
        });

        mEtMatchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit triggers a new match. The "匹配中..." text set here is the marker that
                // showError checks before reporting a failure.
                if (NetworkUtils.isNetworkConnected(mContext)){
                    if (s.toString().trim().length() > 0){
                        mTvMatchResult.setText("匹配中...");
                        mTvMatchResult.setTextColor(Color.parseColor("#979797"));
                        isMatched = false;
                        changeCommitButtonState();
                        // The type is taken from the radio buttons here rather than from mType;
                        // both stay in step through the radio listener.
                        if (mRbSupportAuthor.isChecked()){
                            mPresenter.match(TYPE_AUTHOR,mEtMatchContent.getText().toString().trim());
                        }else if (mRbSupportBook.isChecked()){
                            mPresenter.match(TYPE_BOOK,mEtMatchContent.getText().toString().trim());
                        }
                    }else {
                        // Clearing the field clears the result line and locks commit.
                        mTvMatchResult.setText("");
                        mTvCommit.setEnabled(false);
                        isMatched = false;
                        changeCommitButtonState();
                    }
                }else {
                    MessageUtil.showMessageInActivity(TAG,"请检查网络连接是否正常");
                    mTvMatchResult.setText("网络连接失败");
                    mTvCommit.setEnabled(false);
                    isMatched = false;
                    changeCommitButtonState();
                }

            }
        });
        mEtMatchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key re-issues the match for the current text. Returning true consumes
                // every editor action, including ones that are not search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if (mRbSupportAuthor.isChecked()){
                        mPresenter.match(TYPE_AUTHOR,mEtMatchContent.getText().toString().trim());
                    }else if (mRbSupportBook.isChecked()){
                        mPresenter.match(TYPE_BOOK,mEtMatchContent.getText().toString().trim());
                    }
                }
                return true;
            }
        });

        mCbUseHorn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the prop changes which price the commit label shows.
                changeCommitButtonState();
            }
        });

        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A direct send happens only when a prop exists and is chosen, and the style is
                // free; every other case goes through the paid dialog.
                if (mHornCount > 0 && mCbUseHorn.isChecked() && mHornSendBean.skinPrice == 0){
                    mPresenter.sendHorn(mHornSendBean);
                }else {
                    BuyHornDialog.Builder builder = new BuyHornDialog.Builder(mContext);
                    String title = null;

                    // The three cases set the dialog title, the order code and kitsPrice. Example:
                    // checkbox unchecked, hornPrice 600, skinPrice 200 gives "全站喇叭+付费样式",
                    // HORN_AND_STYLE and 800, shown as "¥8".
                    if (mCbUseHorn.isChecked() && mHornSendBean.skinPrice > 0){
                        title = "付费样式";
                        kitsPrice = mHornSendBean.skinPrice;
                        code = "ONLY_STYLE";
                    }
                    if (!mCbUseHorn.isChecked() && mHornSendBean.skinPrice == 0){
                        title = "全站喇叭";
                        code = "ONLY_HORN";
                        kitsPrice = mHornSendBean.hornPrice;
                    }
                    if (!mCbUseHorn.isChecked() && mHornSendBean.skinPrice > 0){
                        title = "全站喇叭+付费样式";
                        code = "HORN_AND_STYLE";
                        kitsPrice = mHornSendBean.hornPrice + mHornSendBean.skinPrice;
                    }
                    builder.setKitsName(title);
                    // Integer division shows whole yuan only: 800 becomes "¥8", and 850 would also
                    // show "¥8".
                    builder.setTitle("¥" + kitsPrice/100);
                    builder.setTypeListener(new BuyHornDialog.Builder.OnTypeChosenListener() {
                        @Override
                        public void onTypeChoosed(BuyHornDialog dialog, int type) {
                            // When a prop covers the horn, the horn part of the order is 0 and
                            // only the style is paid for.
                            int hornPriceToPay = mCbUseHorn.isChecked() ? 0 : mHornSendBean.hornPrice;
                            // The price and code are read from the fields set just before the
                            // dialog opened.
                            order(type,6, kitsPrice, hornPriceToPay, mHornSendBean.book_id,code);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
        // Sets the initial label while isMatched is still false, so commit starts disabled.
        changeCommitButtonState();
    }

    /**
     * Created in initDatas and used to send WeChat pay requests in showOrderResult.
     */
    private IWXAPI wxapi;
    /**
     * kitsPrice and code are written while building the purchase dialog and read back in its type
     * listener.
     */
    private int kitsPrice = 0;
    private String code = "ONLY_HORN";

    // 订单
    private void order(int payType,int huawei,int price,int hornPrice,long book_id,String code) {
        // Pay type 2 is WeChat; the order is refused before reaching the presenter when the WeChat
        // app is missing.
        IWXAPI createWxApi = WxApiProvider.createWxApi(mContext);
        if (payType == 2 && !createWxApi.isWXAppInstalled()) {
            MessageUtil.showMessageInActivity(TAG, "无法支付，请安装微信！");
        } else {
            mPresenter.order(payType,huawei,price,hornPrice,book_id,code,mHornSendBean);
        }
    }


    /**
     * The label comes from the prop/style combination, and the enabled state comes only from
     * isMatched. Example: not matched, no props, hornPrice 500, skinPrice 0 gives "购买并发布（5元）" with
     * the button disabled.
     */
    private void changeCommitButtonState() {
        if (isMatched){
            if(mHornCount > 0  && mCbUseHorn.isChecked()){
                if (mHornSendBean.skinPrice == 0){
                    mTvCommit.setText("立即发布");
                }else {
                    mTvCommit.setText("购买并发布（"+(mHornSendBean.skinPrice / 100)+"元）");
                }

            }else {
                mTvCommit.setText("购买并发布（"+(mHornSendBean.hornPrice+mHornSendBean.skinPrice)/100+"元）");
            }
            mTvCommit.setEnabled(true);
        }else {
            if(mHornCount > 0  && mCbUseHorn.isChecked()){
                if (mHornSendBean.skinPrice == 0){
                    mTvCommit.setText("立即发布");
                    mTvCommit.setEnabled(false);
                }else {
                    mTvCommit.setText("购买并发布（"+(mHornSendBean.skinPrice / 100)+"元）");
                    mTvCommit.setEnabled(false);
                }
            }else {
                mTvCommit.setText("购买并发布（"+(mHornSendBean.hornPrice+mHornSendBean.skinPrice)/100+"元）");
            }

            mTvCommit.setEnabled(false);
        }

    }

    @Override
    public void showError(Exception error) {
        // Only a pending match is turned into a failure message, so an earlier successful or
        // failed result is not overwritten.
        if ("匹配中...".equals(mTvMatchResult.getText().toString())){
            mTvMatchResult.setText("网络连接失败");
        }
    }

    @Override
    public void complete() {

    }

    /**
     * 匹配结果
     */
    @Override
    public void showMachInfo(HornSearchData data) {
        // The typed name is stored as the author or book name according to mType. Afterwards,
        // book_id and book_name take the server's values, so for a book match the matched title
        // replaces the typed one.
        mHornSendBean.author_id = data.data.author_id;
        if (mType == TYPE_AUTHOR){
            mHornSendBean.author_name = mEtMatchContent.getText().toString().trim();
            mHornSendBean.book_name = "";
        }else {
            mHornSendBean.book_name = mEtMatchContent.getText().toString().trim();
            mHornSendBean.author_name = "";
        }

        mHornSendBean.book_id = data.data.book_id;
        mHornSendBean.book_name = data.data.book_name;
        mHornSendBean.horn_target = mType;


        // A book counts as found when it has a non-zero id and a name, and an author when it has a
        // non-zero id. Either one is enough to mark the match as successful.
        boolean bookFit = data.data.book_id != 0 && data.data.book_name != null;
        boolean authorFit = data.data.author_id != 0;
        if ( !bookFit && !authorFit){
            // An empty field with no match clears the result quietly instead of showing "not
            // found".
            if (mEtMatchContent.getText().toString().trim().length() > 0){
                if (mRbSupportAuthor.isChecked()){
                    mTvMatchResult.setText("未找到此作者，请再次确认");
                    mTvMatchResult.setTextColor(getResources().getColor(R.color.main));
                }else {
                    mTvMatchResult.setText("未找到此书，请再次确认");
                    mTvMatchResult.setTextColor(getResources().getColor(R.color.main));
                }
                mTvCommit.setEnabled(false);
                isMatched = false;
                changeCommitButtonState();
            }else {
                mTvMatchResult.setText("");
                mTvCommit.setEnabled(false);
                isMatched = false;
                changeCommitButtonState();
            }
        }else {
            mTvMatchResult.setText("匹配成功!");
            mTvMatchResult.setTextColor(Color.parseColor("#39C189"));

            mTvCommit.setEnabled(true);
            isMatched = true;
            changeCommitButtonState();
        }
    }

    /**
     * 发送喇叭结果码
     */
    @Override
    public void sendHornResult(BaseBean data) {
        // Status code 0 means the horn was published; any other code shows the server's message.
        if (data.status.code == 0){

            showSuccessDialog(mType);
        }else {
            MessageUtil.showMessageInActivity(TAG,"发布失败:"+data.status.msg);
        }
    }

    @Override
    public void showOrderResult(OrderInfoResult orderInfoResult) {
        // The order's total fee is stored under "RechargeSuccess" before the payment is started.
        PreferenceUtils.getInstance().put("RechargeSuccess", orderInfoResult.data.total_fee);

        // The platform comes from the order result: 1 is Alipay, 2 is WeChat, 4 is Huawei HMS, and
        // any other value does nothing.
        switch (orderInfoResult.platform) {
            // 支付宝支付
            case 1:
                final String sign = orderInfoResult.data.sign;
                // payV2 blocks until the user finishes paying, so it runs on a new thread. The
                // result map is posted to mMyHandler to get back onto the UI thread.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(HornStep2Activity.this);
                        // 调用支付接口，获取支付结果
                        Map<String, String> result = alipay.payV2(sign, true);
                        Log.i("msp", result.toString());
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        msg.arg1 = 3;
                        mMyHandler.sendMessage(msg);

                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
            case 2:
                //微信
                PayReq req = new PayReq();
                // Copies the server-signed order fields into the WeChat request; the timestamp is
                // converted to a string.
                req.appId = orderInfoResult.data.appid;
                req.partnerId = orderInfoResult.data.partnerid;
                req.prepayId = orderInfoResult.data.prepayid;
                req.nonceStr = orderInfoResult.data.noncestr;
                req.timeStamp = orderInfoResult.data.timestamp + "";
                req.packageValue = orderInfoResult.data.packageX;
                req.sign = orderInfoResult.data.sign;
                // The request is tagged with this activity's TAG; wxOtherPayEventBus acts only on
                // events whose activity name equals TAG.
                req.extData = TAG + "";
                // Stores 7, the same type value that wxOtherPayEventBus treats as a successful
                // purchase.
                PreferenceUtils.getInstance().put("PAY_DIALOG_TYPE",7);
                wxapi.sendReq(req);

                break;
            case 4:
                PreferenceUtils.getInstance().put("PAY_DIALOG_TYPE",7);
                    // Builds the HMS request from the order data. A progress dialog stays open
                    // until onResult dismisses it.
                    com.huawei.hms.support.api.entity.pay.PayReq payReq = HMSServiceManager.getInstance().createPayReq(orderInfoResult.data);
                    showDialog();
                    HMSAgent.Pay.pay(payReq, new PayHandler() {
                        @Override
                        public void onResult(int retCode, PayResultInfo payResultInfo) {
                            dismissDialog();
                            OtherPayTypeDialogEvent event = new OtherPayTypeDialogEvent();
                            int otherPayType = PreferenceUtils.getInstance().getInt("PAY_DIALOG_TYPE");

                            Bundle bundle = new Bundle();
                            String extData = bundle.getString("_wxapi_payresp_extdata");

                            event.setOtherPayType(otherPayType,otherPayType,extData);
                            // Success requires return code 0, a non-null result and a valid
                            // signature check against the embedded public key. Only then is the
                            // purchase tracked and the success dialog shown; every other outcome
                            // shows "支付失败".
                            if (retCode == 0 && payResultInfo != null) {
                                if (PaySignUtil.checkSign(payResultInfo,
                                        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoxnF22OLmIF1aSBg6fqb/QSEr99uwD7mHMNnfpYvNXDolnA6h0s/QmtvBD9nk0waaCYrS3ANoO5psMHk5RcnnSY7emJXPmFpsBokgSrFqYf3YBPbDm8UvlAMcPVlSGNvvnbmyIVM3ZYhtfATP7WYPVA9iHnshIVMwLRRtPCQj0T0R58gu4i/tNkObeLIIyDcAIcsfGY8T28eunJoHFspz9mqm4FyAto6EAvXMunNIMH/+wi2Uan0V3oyNhSYhbkU7a/c4mhGwqhy3eSu2vGvSPxK+u9Ze8dtfP0f7ck72xwbaByTbNLfVRREEo4jc1xcncKMU/5U/ki5THtKJcz8/QIDAQAB")) {
                                    StatisticsManager.getInstance().trackWithValue("BuyHornSuccess",PreferenceUtils.getInstance().getInt("BuyHornSuccess"));
                                    showSuccessDialog(mType);

                                } else {
                                    MessageUtil.showMessageInActivity(TAG, "支付失败");
                                }
                            } else if (retCode == -1005 || retCode == 30002 || retCode == 30005) {
                                MessageUtil.showMessageInActivity(TAG, "支付失败");
                            } else {
                                MessageUtil.showMessageInActivity(TAG, "支付失败");
                            }
                        }
                    });
                break;
            default:
                break;
        }

    }

    /**
     * Every call passes mType, so 1 opens the book detail page and 2 opens the author page. Both
     * buttons finish this activity and post HornSendSuccessEvent, with false for "go look" and
     * true for cancel. Touching outside the dialog does not close it.
     */
    private void showSuccessDialog(final int type) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("发布成功");
        builder.setMessage("配套福利礼包已发出，快去抢吧");
        builder.setConfirmButton("去看看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (type == 1){
                    // 作品
                    BookDetailActivity.startActivity(mContext, "" + mHornSendBean.book_id, mHornSendBean.book_name,1);
                }else {
                    // 作者页
                    AuthorPageActivity.startActivity(mContext,mHornSendBean.author_id+"","",1);
                }
                finish();
                EventBus.getDefault().post(new HornSendSuccessEvent(false));
                dialog.dismiss();
            }
        });
        builder.setCancelButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                EventBus.getDefault().post(new HornSendSuccessEvent(true));
                dialog.dismiss();

            }
        });
        CustomDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Detaching stops presenter callbacks from reaching this destroyed view.
        super.onDestroy();
        if (mPresenter != null){
            mPresenter.detachView();
        }

    }

    /**
     * Receives the Alipay result through WeakHandler, which passes the activity reference in.
     * Status 9000 shows success, 8000 "confirming", 6001 "cancelled", 6002 "network error", and
     * anything else "支付失败".
     */
    private class HandlerMessageByRef implements WeakHandler.Callback<HornStep2Activity> {
        @Override
        public void handleMessageByRef(HornStep2Activity activity, Message message) {
            switch (message.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) message.obj);
                    String resultInfo = payResult.getResultStatus();

                    LogUtils.d(TAG,"支付结果:  " + payResult.getResultStatus());
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        MessageUtil.showMessageInActivity(TAG, "支付成功!");
                        showSuccessDialog(mType);
                    } else if (TextUtils.equals(resultInfo, "8000")) {
                        MessageUtil.showMessageInActivity(TAG, "支付结果确认中");

                    } else if (TextUtils.equals(resultInfo, "6001")) {
                        MessageUtil.showMessageInActivity(TAG, "您已取消支付");

                    } else if (TextUtils.equals(resultInfo, "6002")) {
                        MessageUtil.showMessageInActivity(TAG, "网络连接出错");
                    } else {
                        MessageUtil.showMessageInActivity(TAG, "支付失败");

                    }

                    break;
                }
            }
        }
    }
    
    /**
     * Delivered on the main thread. Events for other activities are ignored; type 8 reports
     * failure, type 7 shows the success dialog, and other types do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void wxOtherPayEventBus(OtherPayTypeDialogEvent otherPayType) {
        if (otherPayType != null) {
            String activity_name = otherPayType.getActivity_name();
            if (activity_name != null && TAG.equals(activity_name)) {
                int type = otherPayType.getOtherPayType();
                if (type == 8) {
                    dismissDialog();
                    MessageUtil.showMessageInActivity(TAG, "购买失败");
                } else if (type == 7){
                    dismissDialog();
                    showSuccessDialog(mType);
                }
            }
        }
    }

    /**
     * Initialized with the instance, so it already exists when the Alipay thread posts its result.
     */
    private Handler mMyHandler = new WeakHandler<>(this, new HandlerMessageByRef());
}
