/*
 * Binds the user-center fragment's layout views into its fields through ButterKnife and releases
 * them again. bind looks up each view id in source with the finder, casts it when the field is
 * narrower than View, and stores it on target. unbind sets every one of those same twenty-one
 * fields back to null. bind must run before the fragment reads any of these fields, and unbind
 * lets the fragment drop its references to the old view hierarchy.
 */
package com.ixneren.reader.ui.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixneren.reader.R;

/**
 * The bound T extends UserCenterFragment, so this binder also fills the same fields on subclasses
 * of the fragment.
 */
public class UserCenterFragment$$ViewBinder<T extends UserCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for each lookup, and each assignment into target completes before
    // the next lookup replaces it.
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a missing
    // view stops bind instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.profile_account_login_btn, "field 'tv_login_btn'");
    // castView converts to the field's declared type, and the same description names the field if
    // the cast fails.
    target.tv_login_btn = finder.castView(view, R.id.profile_account_login_btn, "field 'tv_login_btn'");
    view = finder.findRequiredView(source, R.id.tv_user_info, "field 'tv_user_info'");
    target.tv_user_info = finder.castView(view, R.id.tv_user_info, "field 'tv_user_info'");
    // The id and the field name differ here (iv_vip goes into iv_user_status), so the description
    // string follows the field, not the id.
    view = finder.findRequiredView(source, R.id.iv_vip, "field 'iv_user_status'");
    target.iv_user_status = finder.castView(view, R.id.iv_vip, "field 'iv_user_status'");
    view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'iv_user_avatar'");
    target.iv_user_avatar = finder.castView(view, R.id.iv_user_avatar, "field 'iv_user_avatar'");
    view = finder.findRequiredView(source, R.id.profile_account_avatar_layout, "field 'profile_account_avatar_layout'");
    // Fields typed as plain View take the found view directly with no cast.
    target.profile_account_avatar_layout = view;
    view = finder.findRequiredView(source, R.id.profile_charge, "field 'mCharge'");
    target.mCharge = view;
    view = finder.findRequiredView(source, R.id.profile_account, "field 'mAccount'");
    target.mAccount = view;
    // The id profile_book_la_carte_layout feeds mMonthVipRights, another case where id and field
    // name differ.
    view = finder.findRequiredView(source, R.id.profile_book_la_carte_layout, "field 'mMonthVipRights'");
    target.mMonthVipRights = view;
    view = finder.findRequiredView(source, R.id.profile_openvip, "field 'mRechargeVip'");
    target.mRechargeVip = finder.castView(view, R.id.profile_openvip, "field 'mRechargeVip'");
    view = finder.findRequiredView(source, R.id.profile_history, "field 'profile_history'");
    target.profile_history = view;
    view = finder.findRequiredView(source, R.id.profile_setting, "field 'profile_setting'");
    target.profile_setting = view;
    view = finder.findRequiredView(source, R.id.profile_myMsg, "field 'profile_myMsg'");
    target.profile_myMsg = view;
    view = finder.findRequiredView(source, R.id.unread_msg_iv, "field 'unread_msg_iv'");
    target.unread_msg_iv = view;
    view = finder.findRequiredView(source, R.id.profile_myChange, "field 'profile_myChange'");
    target.profile_myChange = view;
    view = finder.findRequiredView(source, R.id.profile_task, "field 'profile_task'");
    target.profile_task = view;
    view = finder.findRequiredView(source, R.id.rl_profile_prefer, "field 'rl_profile_prefer'");
    target.rl_profile_prefer = view;
    view = finder.findRequiredView(source, R.id.tv_profile_account_prefer, "field 'tv_profile_account_prefer'");
    target.tv_profile_account_prefer = finder.castView(view, R.id.tv_profile_account_prefer, "field 'tv_profile_account_prefer'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // The cast target is the support-library Toolbar imported above.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.divide_line_5, "field 'divide_line_5'");
    target.divide_line_5 = view;
    view = finder.findRequiredView(source, R.id.divide_line_10, "field 'divide_line_10'");
    target.divide_line_10 = view;
    view = finder.findRequiredView(source, R.id.tv_change_user, "field 'tv_change_user'");
    target.tv_change_user = finder.castView(view, R.id.tv_change_user, "field 'tv_change_user'");
  }

  @Override
  public void unbind(T target) {
    // Fields are cleared in the same order bind sets them, so a field added to bind also needs a
    // matching null here.
    target.tv_login_btn = null;
    target.tv_user_info = null;
    target.iv_user_status = null;
    target.iv_user_avatar = null;
    target.profile_account_avatar_layout = null;
    target.mCharge = null;
    target.mAccount = null;
    target.mMonthVipRights = null;
    target.mRechargeVip = null;
    target.profile_history = null;
    target.profile_setting = null;
    target.profile_myMsg = null;
    target.unread_msg_iv = null;
    target.profile_myChange = null;
    target.profile_task = null;
    target.rl_profile_prefer = null;
    target.tv_profile_account_prefer = null;
    target.toolbar = null;
    target.divide_line_5 = null;
    target.divide_line_10 = null;
    target.tv_change_user = null;
  }
}
