/*
 * A reward screen where a reader tips a book. The reader picks a preset gift times a multiplier,
 * or types a custom amount, chooses a payment channel and places an order through RewardPresenter.
 * initDatas builds the gift list and configViews wires the views. The presenter then calls back
 * showMyRewardInfo for the book header, showOrderResult to start the Alipay, WeChat or HMS payment
 * flow, and showError or complete to stop the refresh spinner. The fields price, payType and
 * giftType are shared mutable state: the radio group, gift grid, custom field and multiplier
 * listeners update them, and the pay button reads them when it builds the order.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.ixneren.reader.R;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.base.rxlife.RxAppCompatActivity;
import com.ixneren.reader.common.HMSServiceManager;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.gson.ApiCodeException;
import com.ixneren.reader.model.OrderInfoResult;
import com.ixneren.reader.model.RewardGiftItemData;
import com.ixneren.reader.model.RewardInfoResult;
import com.ixneren.reader.ui.adapter.RewardBookAdapter;
import com.ixneren.reader.ui.contract.RewardContract;
import com.ixneren.reader.ui.dialog.RewardDialog;
import com.ixneren.reader.ui.presenter.RewardPresenter;
import com.ixneren.reader.utils.WxApiProvider;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.utils.ActionUtil;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.ChannelUtils;
import com.ixneren.reader.utils.UserManager;
import com.ixneren.reader.view.MyRadioGroup;
import com.ixneren.reader.view.MySwipeRefreshLayout;
import com.ixneren.reader.view.recyclerview.EasyRecyclerView;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.jakewharton.rxbinding.view.RxView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.toptechs.libaction.action.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * 打赏页
 */
public class RewardActivity extends BaseActivity implements View.OnClickListener, RewardContract.View {
    @Inject
    BookApi mBookApi;
    @Inject
    RewardPresenter mPresenter;

    @Bind(R.id.recyclerView)
    EasyRecyclerView recyclerView;
    @Bind(R.id.book_name_tv)
    TextView bookNameTv;
    @Bind(R.id.book_cover_iv)
    ImageView bookCoverIv;
    @Bind(R.id.fans_honor_tv)
    TextView fansHonorTv;
    @Bind(R.id.swiperefreshlayout)
    MySwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.rb_weixin)
    RadioButton radioButton_weixin;
    @Bind(R.id.rb_huawei)
    RadioButton radioButton_huawei;
    @Bind(R.id.line_huawei)
    View line_huawei;
    @Bind(R.id.rb_kb)
    RadioButton rbKb;
    @Bind(R.id.rb_alipay)
    RadioButton radioButton_alipay;
    @Bind(R.id.line_weixin)
    View line_weixin;
    @Bind(R.id.radioGroup)
    MyRadioGroup mRadioGroup;
    @Bind(R.id.et_custom)
    EditText mEditTextCustom;
    @Bind(R.id.reward_pay_tv)
    TextView reward_pay_tv;
    @Bind(R.id.reward_pay_ll)
    LinearLayout rewardPayLl;
    @Bind(R.id.kb_explain_tv)
    View kb_explain_tv;
    @Bind(R.id.kb_numbers_tv)
    TextView kb_numbers_tv;
    @Bind(R.id.book_honor_detail_tv)
    TextView book_honor_detail_tv;
    @Bind(R.id.book_honor_title_tv)
    TextView book_honor_title_tv;
    @Bind(R.id.ll_reward_notice)
    LinearLayout mLlRewardNotice;
    @Bind(R.id.reward_double_et)
    EditText reward_double_et;
    @Bind(R.id.reward_double_add)
    View reward_double_add;
    @Bind(R.id.reward_double_subtract)
    View reward_double_subtract;
    @Bind(R.id.cover_bg)
    View cover_bg;
    @Bind(R.id.book_honor_rule_tv)
    TextView book_honor_rule_tv;
    @Bind(R.id.book_honor_title_iv)
    ImageView book_honor_title_iv;
    @Bind(R.id.reward_gift_notice)
    TextView reward_gift_notice;

    /**
     * WeChat API handle created in init; order() checks it for an installed client and
     * showOrderResult sends the payment request through it.
     */
    private IWXAPI api;
    private RewardBookAdapter rewardBookAdapter;
    private List<RewardGiftItemData> rewardGiftItemDataList;
    /**
     * images, prices and giftTypes are parallel arrays, so index i describes the same gift in
     * each; initDatas and the grid click handler both rely on that alignment.
     */
    private final int[] images = new int[]{R.drawable.gift_1, R.drawable.gift_2, R.drawable.gift_3,
            R.drawable.gift_4, R.drawable.gift_5, R.drawable.gift_6};
    private final int[] prices = new int[]{8, 38, 100, 500, 1000, 2000};
    private final int[] giftTypes = new int[]{11, 12, 13, 14, 15, 16};
    private String bookId;
    private String bookImage;
    private int price;
    /**
     * Set from the checked radio button: 1 Alipay, 2 WeChat, 4 Huawei, 5 the k-coin option. It is
     * passed unchanged to the presenter as the order type.
     */
    private int payType;
    /**
     * Defaults to the second gift type so it agrees with initDatas, which pre-checks the 38 item
     * at index 1 of prices.
     */
    private int giftType = giftTypes[1];
    private int bookLevel = 0;
    private RxAppCompatActivity mActivity;
    private boolean is_huawei_channel = false;

    /**
     * The intent is built inside an Action handed to ActionUtil.runAction, so the screen opens
     * only when that utility invokes call(). The book id travels as the "bookId" extra that
     * initDatas reads.
     */
    public static void start(final Context context, final String bookId) {
        ActionUtil.runAction(context, new Action() {
            @Override
            public void call() {
                Intent intent = new Intent(context, RewardActivity.class);
                intent.putExtra("bookId", bookId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reward;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("打赏中心");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);

    }

    /**
     * Builds one RewardGiftItemData per price. The item whose price is 38 starts checked, so
     * getRealPrice has a selection before the user touches the grid.
     */
    @Override
    public void initDatas() {
        bookId = this.getIntent().getStringExtra("bookId");
        rewardGiftItemDataList = new ArrayList<>();
        for (int i = 0; i < prices.length; i++) {
            RewardGiftItemData rewardGiftItemData = new RewardGiftItemData();
            rewardGiftItemData.name = "gift" + i;
            rewardGiftItemData.price = prices[i];
            rewardGiftItemData.image = images[i];
            rewardGiftItemDataList.add(rewardGiftItemData);
            if (rewardGiftItemData.price == 38) {
                rewardGiftItemData.isChecked = true;
            }
        }
    }

    /**
     * init has to run before the presenter is attached and asked for data, because the callbacks
     * write into views and the adapter that init sets up. Pull-to-refresh repeats the same
     * reward-info request.
     */
    @Override
    public void configViews() {
        init();
        mPresenter.attachView(this);
        mPresenter.getMyRewardInfo(bookId);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getMyRewardInfo(bookId);
            }
        });
        // Java's && binds tighter than ||, so the notice is hidden either for a paid channel with
        // no logged-in user, or whenever ChannelUtils.isLoggedIn() returns true.
        if (ChannelUtils.isPaidChannel() && !UserManager.getInstance().isLogined() || ChannelUtils.isLoggedIn()) {
            mLlRewardNotice.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter before the activity is torn down, so late responses do not call
        // back into dead views.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    private void init() {
        mActivity = this;
        api = WxApiProvider.createWxApi(mContext);
        rewardBookAdapter = new RewardBookAdapter(mActivity);
        rewardBookAdapter.addAll(rewardGiftItemDataList);
        recyclerView.setAdapter(rewardBookAdapter);
        // Three-column grid; the adapter holds its own copy of the list, so later check changes
        // are pushed by clearing and re-adding.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // 判断是否是华为渠道，如果是添加华为支付
        if (MainActivity.isHuaWeiChannel(mActivity)) {
            is_huawei_channel = true;
            radioButton_huawei.setVisibility(View.VISIBLE);
            line_huawei.setVisibility(View.VISIBLE);
            radioButton_weixin.setVisibility(View.GONE);
            radioButton_alipay.setVisibility(View.GONE);
            line_weixin.setVisibility(View.GONE);
        }

        if (is_huawei_channel) {
            mRadioGroup.check(R.id.rb_huawei);
            payType = 4;
        } else {
            mRadioGroup.check(R.id.rb_weixin);
            payType = 2;
        }


        // Subtract starts disabled, matching the multiplier watcher, which enables it only when
        // the value is above 1.
        reward_double_subtract.setEnabled(false);
        // Listeners are registered before the pay label is first set, so the pay-button watcher
        // fires on that first text and disables the button when the starting total is 0.
        setListener();
        reward_pay_tv.setText(String.format(getString(R.string.reward_gift_now_number), getRealPrice()));
    }


    /**
     * For WeChat the client must be installed, otherwise the method returns before any dialog or
     * request. The amount is stored in RewardDialog.REWARD_MONEY. The progress dialog is made
     * non-cancelable until showOrderResult makes it cancelable again.
     */
    private void order(int type, int giftType, int amount, long id, int count) {
        if (payType == 2 && (!api.isWXAppInstalled())) {
            MessageUtil.showMessageInActivity(TAG, "无法支付，请安装微信！");
            return;
        }
        RewardDialog.REWARD_MONEY = amount;
        mActivity.getDialog().setCancelable(false);
        mActivity.showDialog();
        mPresenter.order(type, giftType, amount, id, count);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.book_honor_rule_tv:
                WebViewActivity.startActivity(mActivity, "http://h5.novel-site.example/app/react/rongyu.html?tab=1");
                break;
            // A non-numeric multiplier makes parseInt throw, and the text is then left unchanged.
            // Clearing focus afterwards hands control back from the field.
            case R.id.reward_double_add:
                try {
                    int num = Integer.parseInt(reward_double_et.getText().toString());
                    reward_double_et.setText((num + 1) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reward_double_et.clearFocus();
                break;
            case R.id.reward_double_subtract:
                try {
                    int num = Integer.parseInt(reward_double_et.getText().toString());
                    // Subtract never lowers the multiplier below 1, so 2 becomes 1 but 1 stays at
                    // 1.
                    if (num > 1) {
                        reward_double_et.setText((num - 1) + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reward_double_et.clearFocus();
                break;
            case R.id.reward_pay_tv:
                // The total is recomputed at click time rather than taken from the label, so it
                // reflects the current field contents.
                price = getRealPrice();
                // The upper bound keeps price * 100 inside int range. For example, a total of 114
                // is sent as an amount of 11400.
                if (price > 0 && price <= Integer.MAX_VALUE / 100) {
                    // giftType 1 marks a custom amount, which is ordered with count 0. Preset
                    // gifts send the multiplier field as the count. bookId is sent as a parsed
                    // int.
                    if (giftType == 1) {
                        order(payType, giftType, price * 100, Integer.parseInt(bookId), 0);
                    } else {
                        order(payType, giftType, price * 100, Integer.parseInt(bookId), Integer.parseInt(reward_double_et.getText().toString().trim()));
                    }
                } else {
                    MessageUtil.showMessageInActivity(TAG, "输入的错误，请重新输入");
                }
                break;
            case R.id.book_honor_detail_tv:
                HonorActivity.start(mActivity, bookId, bookImage);
                break;
            case R.id.reward_gift_notice:
                HornStep1Activity.startActivity(mActivity,null);
                break;
            default:
                break;
        }
    }

    /**
     * 获取真实的价格
     */
    public int getRealPrice() {
        // A non-empty custom amount always wins over the gift grid, and the "元" suffix is stripped
        // first. Otherwise the total is the checked gift's price times the multiplier, for example
        // 38 × 3 = 114. Any parse failure gives 0. If the custom field is empty and no gift is
        // checked, the result is 0. The result is also written to the price
        // field.
        String customPrice = mEditTextCustom.getText().toString().replace("元", "").trim();
        if (TextUtils.isEmpty(customPrice)) {
            price = 0;
            for (RewardGiftItemData itemData : rewardGiftItemDataList) {
                if (itemData.isChecked) {
                    try {
                        price = itemData.price * Integer.parseInt(reward_double_et.getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                        price = 0;
                    }
                    break;
                }
            }
        } else {
            try {
                price = Integer.parseInt(customPrice);
            } catch (Exception e) {
                e.printStackTrace();
                price = 0;
            }
        }
        return price;
    }


    private void setListener() {
        reward_double_add.setOnClickListener(this);
        reward_double_subtract.setOnClickListener(this);
        reward_pay_tv.setOnClickListener(this);
        book_honor_rule_tv.setOnClickListener(this);
        book_honor_detail_tv.setOnClickListener(this);
        reward_gift_notice.setOnClickListener(this);
        // Selecting a gift makes it the only checked item and refreshes the adapter. The custom
        // field is emptied before getRealPrice runs, because a non-empty custom value would
        // otherwise override the grid.
        rewardBookAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                for (RewardGiftItemData rewardGiftItemData : rewardGiftItemDataList) {
                    rewardGiftItemData.isChecked = false;
                }
                rewardGiftItemDataList.get(position).isChecked = true;
                rewardBookAdapter.clear();
                rewardBookAdapter.addAll(rewardGiftItemDataList);
                mEditTextCustom.clearFocus();
                mEditTextCustom.setText("");
                reward_pay_tv.setText(String.format(getString(R.string.reward_gift_now_number), getRealPrice()));
                // position indexes giftTypes the same way it indexes the gift list, so the gift at
                // index 3 yields type 14.
                giftType = giftTypes[position];
                String str = reward_double_et.getText().toString().trim();
                // An empty or non-positive multiplier is reset to "1". That setText fires the
                // multiplier watcher, which recomputes the pay label with the corrected count.
                if (TextUtils.isEmpty(str)) {
                    reward_double_et.setText("1");
                }
                try {
                    if (!TextUtils.isEmpty(str) && (Integer.parseInt(str) <= 0)) {
                        reward_double_et.setText("1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Maps each radio id to the payType later passed to order(). Any unknown id falls back to
        // WeChat, payType 2.
        mRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int radioId) {
                switch (radioId) {
                    case R.id.rb_weixin:
                        payType = 2;
                        break;
                    case R.id.rb_alipay:
                        payType = 1;
                        break;
                    case R.id.rb_kb:
                        payType = 5;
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

        // throttleFirst drops repeat taps within 500 ms, so rapid tapping shows the k-coin rate
        // toast only once.
        RxView.clicks(kb_explain_tv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                MessageUtil.showMessageInActivity(TAG, "100k币=1元");
            }
        });

        /************    金额监听    ************/
        reward_pay_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (reward_pay_tv.getText().toString().trim().equals(String.format(getString(R.string.reward_gift_now_number), 0))) {
                    reward_pay_tv.setEnabled(false);
                } else {
                    reward_pay_tv.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        /************    自定义金额监听    ************/
        mEditTextCustom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    reward_double_et.setEnabled(false);
                    reward_double_add.setEnabled(false);
                    reward_double_subtract.setEnabled(false);
                    for (RewardGiftItemData rewardGiftItemData : rewardGiftItemDataList) {
                        rewardGiftItemData.isChecked = false;
                    }
                    rewardBookAdapter.clear();
                    rewardBookAdapter.addAll(rewardGiftItemDataList);
                    reward_pay_tv.setText(String.format(getString(R.string.reward_gift_now_number), 0));
                    if (TextUtils.isEmpty(reward_double_et.getText().toString().trim())) {
                        reward_double_et.setText("1");
                    }
                } else {
                    // Losing focus re-enables the multiplier field and both step buttons.
                    if (reward_double_et != null) {
                        reward_double_et.setEnabled(true);
                    }
                    if (reward_double_add != null) {
                        reward_double_add.setEnabled(true);
                    }
                    if (reward_double_subtract != null) {
                        reward_double_subtract.setEnabled(true);
                    }
                }
            }
        });
        mEditTextCustom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String customPrice = mEditTextCustom.getText().toString().trim();
                // If only the suffix is left after deleting the digits, the field is emptied and
                // the total reset to 0. That re-entry sees an empty string and does nothing. The
                // cursor is hidden for 1000 ms.
                if ("元".equals(customPrice)) {
                    mEditTextCustom.setText("");
                    mEditTextCustom.setCursorVisible(false);
                    reward_pay_tv.setText(String.format(getString(R.string.reward_gift_now_number), 0));
                    mEditTextCustom.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mEditTextCustom.setCursorVisible(true);
                        }
                    }, 1000);
                } else if (customPrice.length() > 0) {
                    int price = getRealPrice();
                    // A zero or unparsable amount shows the input-error message and hides the
                    // cursor for 1000 ms, and the field text is left as it is.
                    if (price <= 0) {
                        mEditTextCustom.setCursorVisible(false);
                        MessageUtil.showMessageInActivity(TAG, mActivity.getString(R.string.reward_custom_input_error));
                        mEditTextCustom.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mEditTextCustom.setCursorVisible(true);
                            }
                        }, 1000);
                    } else {
                        reward_pay_tv.setText(String.format(getString(R.string.reward_gift_now_number), price));
                        if (!customPrice.contains("元")) {
                            mEditTextCustom.setText(customPrice + "元");
                            mEditTextCustom.setSelection(customPrice.length());
                            // giftType switches to the custom value 1 only on the pass that
                            // appends the suffix, which happens once per new custom entry.
                            giftType = 1;
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /************    倍数监听    ************/
        reward_double_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String customPrice = reward_double_et.getText().toString().trim();
                if (customPrice.equals("0")) {
                    reward_double_et.setCursorVisible(false);
                    MessageUtil.showMessageInActivity(TAG, mActivity.getString(R.string.reward_double_input_error));
                    reward_pay_tv.setText(String.format(getString(R.string.reward_gift_now_number), 0));
                    reward_double_et.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reward_double_et.setCursorVisible(true);
                        }
                    }, 1000);
                } else {
                    try {
                        int num = Integer.parseInt(customPrice);
                        // Subtract stays enabled only above 1, matching the floor kept by the
                        // subtract click handler.
                        if (num > 1) {
                            reward_double_subtract.setEnabled(true);
                        } else {
                            reward_double_subtract.setEnabled(false);
                        }
                        if (num < 1) {
                            reward_double_et.clearFocus();
                            MessageUtil.showMessageInActivity(TAG, mActivity.getString(R.string.reward_double_input_error));
                        } else {
                            reward_pay_tv.setText(String.format(getString(R.string.reward_gift_now_number), getRealPrice()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public void showError(Exception e) {
        if (e instanceof ApiCodeException)
            MessageUtil.showMessageInActivity(TAG, e.getMessage());
        mActivity.hideDialog();
        swiperefreshlayout.setRefreshing(false);
    }

    @Override
    public void complete() {
        swiperefreshlayout.setRefreshing(false);
    }

    @Override
    public void showMyRewardInfo(RewardInfoResult rewardInfoResult) {
        // When the response has no book, bookImage keeps its previous value. On the first load
        // that is null, and the cover falls back to what Glide shows for a missing model.
        if (rewardInfoResult.data.book != null) {
            bookNameTv.setText(rewardInfoResult.data.book.book_name);
            bookImage = rewardInfoResult.data.book.cover;
        }
        Glide.with(this)
                .load(bookImage)
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(bookCoverIv);
        fansHonorTv.setText(rewardInfoResult.data.up_info.next_title);
        // A positive title level swaps the text title for an icon and shows a cover frame. Levels
        // 1 to 3 each choose their own frame and icon. A higher level makes the views visible
        // without assigning new images.
        if (rewardInfoResult.data.book != null) {
            bookLevel = rewardInfoResult.data.book.title_level;
            if (bookLevel > 0) {
                cover_bg.setVisibility(View.VISIBLE);
                book_honor_title_iv.setVisibility(View.VISIBLE);
                book_honor_title_tv.setVisibility(View.GONE);
                switch (bookLevel) {
                    case 1:
                        cover_bg.setBackgroundResource(R.drawable.honor_book_frame_1);
                        book_honor_title_iv.setImageResource(R.drawable.honor_book_title_icon_1);
                        break;
                    case 2:
                        cover_bg.setBackgroundResource(R.drawable.honor_book_frame_2);
                        book_honor_title_iv.setImageResource(R.drawable.honor_book_title_icon_2);
                        break;
                    case 3:
                        cover_bg.setBackgroundResource(R.drawable.honor_book_frame_3);
                        book_honor_title_iv.setImageResource(R.drawable.honor_book_title_icon_3);
                        break;
                    default:
                        break;
                }
            } else {
                cover_bg.setVisibility(View.GONE);
                book_honor_title_iv.setVisibility(View.GONE);
                book_honor_title_tv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showOrderResult(OrderInfoResult orderInfoResult) {
        mActivity.hideDialog();
        AppConfig.currentIndex = -1;
        AppConfig.currentIndex = orderInfoResult.data.week_award_num;
        // The order's total_fee is stored under "RechargeSuccess" before the platform-specific
        // flow starts.
        PreferenceUtils.getInstance().put("RechargeSuccess", orderInfoResult.data.total_fee);
        // The branch follows the platform returned with the order, not the local payType.
        switch (orderInfoResult.platform) {
            case 1:
                //支付宝
                final String sign = orderInfoResult.data.sign;
                // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its
                // result map is sent back through mHandler with what = 1 and arg1 = 3.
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
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
            case 2:
                // 微信支付
                PayReq request = new PayReq();
                request.appId = orderInfoResult.data.appid;
                request.partnerId = orderInfoResult.data.partnerid;
                request.prepayId = orderInfoResult.data.prepayid;
                request.nonceStr = orderInfoResult.data.noncestr;
                request.timeStamp = orderInfoResult.data.timestamp + "";
                request.packageValue = orderInfoResult.data.packageX;
                request.sign = orderInfoResult.data.sign;
                request.extData = RewardActivity.this.TAG + "";
                PreferenceUtils.getInstance().put("PAY_DIALOG_TYPE", 3);
                api.sendReq(request);
                break;
            case 4:
                //华为支付
                PreferenceUtils.getInstance().put("PAY_DIALOG_TYPE", 3);
                // The Huawei flow receives the whole order data. The progress dialog is hidden
                // right away rather than dismissed through hideDialog.
                HMSServiceManager.getInstance().pay(mActivity, orderInfoResult.data);
                mActivity.getDialog().hide();
                break;
            default:
                break;
        }
        // Restores cancelability that order() turned off, on every platform branch including
        // unmatched ones.
        mActivity.getDialog().setCancelable(true);
    }

}
