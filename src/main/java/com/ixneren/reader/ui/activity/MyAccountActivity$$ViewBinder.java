/*
 * Copies view references from an inflated layout into the fields of a MyAccountActivity, and
 * clears them again. bind looks up each id through the supplied ButterKnife Finder. It then either
 * casts the found view to the field's declared type or stores it as a plain View. unbind sets the
 * same nineteen fields back to null, so the two lists have to stay matched or a reference survives
 * unbinding.
 */
package com.ixneren.reader.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixneren.reader.R;

/**
 * The type parameter lets one binder serve MyAccountActivity or any subclass of it, since it only
 * touches fields declared on that class.
 */
public class MyAccountActivity$$ViewBinder<T extends com.ixneren.reader.ui.activity.MyAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each value is used by the assignment right after it,
    // before the next lookup overwrites it.
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent from
    // source, so every view listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_balanceNum, "field 'mBalanceNum'");
    // castView converts the found View to the field's type, here a TextView, and reports the same
    // description if the view is of another class.
    target.mBalanceNum = finder.castView(view, R.id.tv_balanceNum, "field 'mBalanceNum'");
    view = finder.findRequiredView(source, R.id.tv_recharge, "field 'mRechargeBookMonery'");
    target.mRechargeBookMonery = finder.castView(view, R.id.tv_recharge, "field 'mRechargeBookMonery'");
    view = finder.findRequiredView(source, R.id.tv_monthVip_content, "field 'mShowVipStauts'");
    target.mShowVipStauts = finder.castView(view, R.id.tv_monthVip_content, "field 'mShowVipStauts'");
    view = finder.findRequiredView(source, R.id.tv_dredgeMonth, "field 'mDredgeMonth'");
    target.mDredgeMonth = finder.castView(view, R.id.tv_dredgeMonth, "field 'mDredgeMonth'");
    view = finder.findRequiredView(source, R.id.tv_couponbalance, "field 'mCouponBalance'");
    target.mCouponBalance = finder.castView(view, R.id.tv_couponbalance, "field 'mCouponBalance'");
    view = finder.findRequiredView(source, R.id.rl_mycoupon, "field 'mMycoupon'");
    // Fields declared as plain View need no cast, so the lookup result is stored directly.
    target.mMycoupon = view;
    view = finder.findRequiredView(source, R.id.rl_rechargeHistory, "field 'mRechargeHistory'");
    target.mRechargeHistory = view;
    view = finder.findRequiredView(source, R.id.rl_payHistory, "field 'mPayHistory'");
    target.mPayHistory = view;
    view = finder.findRequiredView(source, R.id.rl_incomeHistory, "field 'mIncomeHistory'");
    target.mIncomeHistory = view;
    view = finder.findRequiredView(source, R.id.tv_lottery_balance, "field 'mTvRaffleBalance'");
    target.mTvRaffleBalance = finder.castView(view, R.id.tv_lottery_balance, "field 'mTvRaffleBalance'");
    view = finder.findRequiredView(source, R.id.rl_lottery_ticket, "field 'mRlLottery'");
    // The lottery row field is a RelativeLayout, so this cast fails if the layout uses another
    // container class for that id.
    target.mRlLottery = finder.castView(view, R.id.rl_lottery_ticket, "field 'mRlLottery'");
    view = finder.findRequiredView(source, R.id.tv_fill_click_balance, "field 'mTvFillClickBalance'");
    target.mTvFillClickBalance = finder.castView(view, R.id.tv_fill_click_balance, "field 'mTvFillClickBalance'");
    view = finder.findRequiredView(source, R.id.rl_fill_click, "field 'mRLFillClick'");
    target.mRLFillClick = finder.castView(view, R.id.rl_fill_click, "field 'mRLFillClick'");
    view = finder.findRequiredView(source, R.id.rl_my_buyBooks, "field 'mRlMyBuyBooks'");
    target.mRlMyBuyBooks = view;
    view = finder.findRequiredView(source, R.id.tv_buyBooks_balance, "field 'mTvBuyBooksBalance'");
    target.mTvBuyBooksBalance = finder.castView(view, R.id.tv_buyBooks_balance, "field 'mTvBuyBooksBalance'");
    view = finder.findRequiredView(source, R.id.tv_mykits_balance, "field 'mTvMyKitsBalance'");
    target.mTvMyKitsBalance = finder.castView(view, R.id.tv_mykits_balance, "field 'mTvMyKitsBalance'");
    view = finder.findRequiredView(source, R.id.rl_my_kits, "field 'mRlMyKits'");
    target.mRlMyKits = finder.castView(view, R.id.rl_my_kits, "field 'mRlMyKits'");
    view = finder.findRequiredView(source, R.id.divider_2, "field 'mViewDivider2'");
    target.mViewDivider2 = view;
    view = finder.findRequiredView(source, R.id.divider_3, "field 'mViewDivider3'");
    target.mViewDivider3 = view;
  }

  @Override
  public void unbind(T target) {
    // Clearing every reference lets the old view hierarchy be released while the activity object
    // itself may still be referenced elsewhere.
    target.mBalanceNum = null;
    target.mRechargeBookMonery = null;
    target.mShowVipStauts = null;
    target.mDredgeMonth = null;
    target.mCouponBalance = null;
    target.mMycoupon = null;
    target.mRechargeHistory = null;
    target.mPayHistory = null;
    target.mIncomeHistory = null;
    target.mTvRaffleBalance = null;
    target.mRlLottery = null;
    target.mTvFillClickBalance = null;
    target.mRLFillClick = null;
    target.mRlMyBuyBooks = null;
    target.mTvBuyBooksBalance = null;
    target.mTvMyKitsBalance = null;
    target.mRlMyKits = null;
    target.mViewDivider2 = null;
    target.mViewDivider3 = null;
  }
}
