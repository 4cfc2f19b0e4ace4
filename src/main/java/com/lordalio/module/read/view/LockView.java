/*
 * Fills a purchase panel for a locked chapter and exposes it to the reader views. The owner calls
 * setLoginStatus or setNoLoginStatus, and both go through showPrice. showPrice chooses between a
 * whole-book and a single-chapter sale, sets the price and buy texts, and stores the price that
 * getPrice returns later. The logged-in path then compares the account's money with that price and
 * may turn the buy button into a recharge prompt. Button clicks go to listeners that the owner
 * installs through the setters.
 */
package com.lordalio.module.read.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.model.BookDetail;
import com.ixneren.reader.ui.activity.MainActivity;
import com.lordalio.config.ReaderConfig;
import com.lordalio.content.local.TangYuanSharedPrefUtils;

/**
 * Lock page of a VIP chapter not yet bought: a panel at the bottom with the price, the balance,
 * auto-subscribe and the buy, login and monthly buttons. The top part stays clear so the first
 * lines of the chapter show above it. The buy text tells the reader what a tap buys: "购买本章",
 * "购买全本", or a recharge when the balance is too low.
 */
public class LockView extends FrameLayout {

    private View panel;
    private TextView tvPrice;
    private TextView tvBalance;
    private CheckBox cbAutoSubscribe;
    private Button btnBuy;
    private Button btnLogin;
    private Button btnBuyMonth;
    /**
     * Price of what the buy button sells, set only by showPrice: the book's kb for a whole-book
     * sale, otherwise the chapter price.
     */
    private int price;

    public LockView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_read_lock, this, true);
        panel = findViewById(R.id.lock_panel);
        tvPrice = (TextView) findViewById(R.id.tv_lock_price);
        tvBalance = (TextView) findViewById(R.id.tv_lock_balance);
        cbAutoSubscribe = (CheckBox) findViewById(R.id.cb_lock_auto_subscribe);
        btnBuy = (Button) findViewById(R.id.btn_lock_buy);
        btnLogin = (Button) findViewById(R.id.btn_lock_login);
        btnBuyMonth = (Button) findViewById(R.id.btn_lock_buy_month);
        // Colors are read from ReaderConfig when setSkin runs, so a later theme change shows only
        // after setSkin is called again.
        setSkin(TangYuanSharedPrefUtils.getInstance().getSceneMode(69633));
    }

    /**
     * 已登录：余额（含代金券）不够时按钮为去充值
     */
    public void setLoginStatus(int code, BookDetail.DataBean.OneBookBean oneBookBean, int price, int oriPrice, int newMonthPrice,
                               boolean bookVip, boolean is_jingpin, int type, int userMemberStatus, int onBookIsSubcribe) {
        boolean wholeBook = showPrice(code, oneBookBean, price, oriPrice, bookVip, onBookIsSubcribe);
        // Reads the account from a static field on MainActivity, which must already hold account
        // data when this runs.
        AcountInfoResult.DataBean.AccountBean account = MainActivity.sAcountInfoResult.data.account;
        // 全本只能用余额购买，按章可以先用代金券
        int money = wholeBook ? account.balance : account.balance + account.couponbalance;
        tvBalance.setText("余额：" + account.balance + "K币  代金券：" + account.couponbalance);
        if (money < this.price) {
            btnBuy.setText("余额不足，去充值");
        }
        // Otherwise the button keeps the plain text that showPrice set; showPrice also decides its
        // visibility from bookVip.
        if (newMonthPrice > 0 && userMemberStatus == 0) {
            btnBuyMonth.setText("开通包月 " + newMonthPrice + "K币");
        }
        btnLogin.setVisibility(View.GONE);
    }

    /**
     * 未登录：显示价格和登录按钮
     */
    public void setNoLoginStatus(int code, BookDetail.DataBean.OneBookBean oneBookBean, int price, int oriPrice, boolean bookVip, boolean is_jingpin) {
        // onBookIsSubcribe is passed as 0, so a logged-out reader is offered the whole book
        // whenever oneBookBean is given and code is not 18888.
        showPrice(code, oneBookBean, price, oriPrice, bookVip, 0);
        tvBalance.setText("登录后购买");
        btnLogin.setVisibility(View.VISIBLE);
    }

    /**
     * 有全本价格且未按章买过（code 18888的章节除外）时卖全本，否则卖本章；返回是否卖全本
     */
    private boolean showPrice(int code, BookDetail.DataBean.OneBookBean oneBookBean, int price, int oriPrice, boolean bookVip, int onBookIsSubcribe) {
        boolean wholeBook = code != 18888 && oneBookBean != null && onBookIsSubcribe == 0;
        this.price = wholeBook ? oneBookBean.kb : price;
        if (wholeBook) {
            tvPrice.setText("全本价格：" + this.price + "K币");
        } else {
            // The original price is appended only when it is above the current price, e.g. price 8
            // with oriPrice 10.
            tvPrice.setText("本章价格：" + price + "K币" + (oriPrice > price ? "（原价" + oriPrice + "K币）" : ""));
        }
        btnBuy.setText(wholeBook ? "购买全本" : "购买本章");
        btnBuyMonth.setText("开通包月");
        // The month text is reset on each call, so a priced text from an earlier logged-in call
        // does not remain.
        btnBuyMonth.setVisibility(bookVip ? View.VISIBLE : View.GONE);
        return wholeBook;
    }

    public String getBuyText() {
        return btnBuy.getText().toString();
    }

    /**
     * 按钮所买内容（本章或全本）的价格
     */
    public int getPrice() {
        return price;
    }

    /**
     * 购买区的高度，章节正文只画在它上方
     */
    public int getLockHeight() {
        // Returns the height from the panel's layout params, that is the value set in the layout,
        // not a measured height.
        return panel.getLayoutParams().height;
    }

    public CheckBox getAutoCheckBox() {
        return cbAutoSubscribe;
    }

    public void setSkin(int sceneMode) {
        int textColor = ReaderConfig.getInstance().getTextColor();
        panel.setBackgroundColor(ReaderConfig.getInstance().getBackgroundColor());
        tvPrice.setTextColor(textColor);
        tvBalance.setTextColor(textColor);
        cbAutoSubscribe.setTextColor(textColor);
    }

    public void setOnBuyClickListener(View.OnClickListener listener) {
        btnBuy.setOnClickListener(listener);
    }

    public void setLoginOnClickListener(View.OnClickListener listener) {
        btnLogin.setOnClickListener(listener);
    }

    public void setOnAutoCheckClickListener(View.OnClickListener listener) {
        cbAutoSubscribe.setOnClickListener(listener);
    }

    public void setOnBuyMonthClickListener(View.OnClickListener listener) {
        btnBuyMonth.setOnClickListener(listener);
    }
}
