/*
 * Connects RechargeActivity's layout views to its package-visible fields and later drops those
 * links. bind looks up each view by resource id in source through the ButterKnife Finder, casts it
 * to the type of the field it is assigned to, and stores it on target. unbind sets the same 29
 * fields back to null. The two methods must be kept in step, so a field added to one should be
 * added to the other.
 */
package com.ixneren.reader.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixneren.reader.R;
import com.ixneren.reader.view.MyRadioGroup;

/**
 * The bound type T may be RechargeActivity or any subclass, because only fields declared on
 * RechargeActivity are written.
 */
public class RechargeActivity$$ViewBinder<T extends com.ixneren.reader.ui.activity.RechargeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses the required variant, which in ButterKnife fails with an error carrying the
   * description string when the id is absent from source, so each id below must exist in the
   * inflated layout; a failure part way through leaves the earlier fields set and the later ones
   * unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused: each pair of statements finds the view, then castView
    // converts it to the field's declared type, for example RadioGroup here and MyRadioGroup for
    // rg_recharge.
    view = finder.findRequiredView(source, R.id.rg_pay_type, "field 'rg_pay_type'");
    target.rg_pay_type = finder.castView(view, R.id.rg_pay_type, "field 'rg_pay_type'");
    view = finder.findRequiredView(source, R.id.rb_huawei, "field 'rb_huawei'");
    target.rb_huawei = finder.castView(view, R.id.rb_huawei, "field 'rb_huawei'");
    view = finder.findRequiredView(source, R.id.line_huawei, "field 'line_huawei'");
    // line_huawei and line_alipay are declared as plain View, so the found view is stored without
    // a cast.
    target.line_huawei = view;
    view = finder.findRequiredView(source, R.id.line_alipay, "field 'line_alipay'");
    target.line_alipay = view;
    view = finder.findRequiredView(source, R.id.rb_weixin, "field 'rb_weixin'");
    target.rb_weixin = finder.castView(view, R.id.rb_weixin, "field 'rb_weixin'");
    view = finder.findRequiredView(source, R.id.rb_alipay, "field 'rb_alipay'");
    target.rb_alipay = finder.castView(view, R.id.rb_alipay, "field 'rb_alipay'");
    view = finder.findRequiredView(source, R.id.rg_recharge, "field 'rg_recharge'");
    target.rg_recharge = finder.castView(view, R.id.rg_recharge, "field 'rg_recharge'");
    // Layout ids and field names differ for the six preset buttons: rb_charge1 to rb_charge6 fill
    // rb_recharge1 to rb_recharge6, and the description names the field, so an error message names
    // rb_recharge1 rather than the id.
    view = finder.findRequiredView(source, R.id.rb_charge1, "field 'rb_recharge1'");
    target.rb_recharge1 = finder.castView(view, R.id.rb_charge1, "field 'rb_recharge1'");
    view = finder.findRequiredView(source, R.id.rb_charge2, "field 'rb_recharge2'");
    target.rb_recharge2 = finder.castView(view, R.id.rb_charge2, "field 'rb_recharge2'");
    view = finder.findRequiredView(source, R.id.rb_charge3, "field 'rb_recharge3'");
    target.rb_recharge3 = finder.castView(view, R.id.rb_charge3, "field 'rb_recharge3'");
    view = finder.findRequiredView(source, R.id.rb_charge4, "field 'rb_recharge4'");
    target.rb_recharge4 = finder.castView(view, R.id.rb_charge4, "field 'rb_recharge4'");
    view = finder.findRequiredView(source, R.id.rb_charge5, "field 'rb_recharge5'");
    target.rb_recharge5 = finder.castView(view, R.id.rb_charge5, "field 'rb_recharge5'");
    view = finder.findRequiredView(source, R.id.rb_charge6, "field 'rb_recharge6'");
    target.rb_recharge6 = finder.castView(view, R.id.rb_charge6, "field 'rb_recharge6'");
    view = finder.findRequiredView(source, R.id.et_custom_recharge, "field 'et_custom_recharge'");
    target.et_custom_recharge = finder.castView(view, R.id.et_custom_recharge, "field 'et_custom_recharge'");
    view = finder.findRequiredView(source, R.id.tv_recharge, "field 'tv_recharge'");
    target.tv_recharge = finder.castView(view, R.id.tv_recharge, "field 'tv_recharge'");
    view = finder.findRequiredView(source, R.id.recharge_text_tv, "field 'recharge_text_tv'");
    target.recharge_text_tv = finder.castView(view, R.id.recharge_text_tv, "field 'recharge_text_tv'");
    view = finder.findRequiredView(source, R.id.tv_charge1, "field 'tv_charge1'");
    target.tv_charge1 = finder.castView(view, R.id.tv_charge1, "field 'tv_charge1'");
    view = finder.findRequiredView(source, R.id.tv_charge2, "field 'tv_charge2'");
    target.tv_charge2 = finder.castView(view, R.id.tv_charge2, "field 'tv_charge2'");
    view = finder.findRequiredView(source, R.id.tv_charge3, "field 'tv_charge3'");
    target.tv_charge3 = finder.castView(view, R.id.tv_charge3, "field 'tv_charge3'");
    view = finder.findRequiredView(source, R.id.tv_charge4, "field 'tv_charge4'");
    target.tv_charge4 = finder.castView(view, R.id.tv_charge4, "field 'tv_charge4'");
    view = finder.findRequiredView(source, R.id.tv_charge5, "field 'tv_charge5'");
    target.tv_charge5 = finder.castView(view, R.id.tv_charge5, "field 'tv_charge5'");
    view = finder.findRequiredView(source, R.id.tv_charge6, "field 'tv_charge6'");
    target.tv_charge6 = finder.castView(view, R.id.tv_charge6, "field 'tv_charge6'");
    // recharge_custom_fl and recharge_fl_1 to recharge_fl_6 are the containers the activity shows
    // or hides as whole items, so they are bound as FrameLayout.
    view = finder.findRequiredView(source, R.id.recharge_custom_fl, "field 'recharge_custom_fl'");
    target.recharge_custom_fl = finder.castView(view, R.id.recharge_custom_fl, "field 'recharge_custom_fl'");
    view = finder.findRequiredView(source, R.id.recharge_fl_1, "field 'recharge_fl_1'");
    target.recharge_fl_1 = finder.castView(view, R.id.recharge_fl_1, "field 'recharge_fl_1'");
    view = finder.findRequiredView(source, R.id.recharge_fl_2, "field 'recharge_fl_2'");
    target.recharge_fl_2 = finder.castView(view, R.id.recharge_fl_2, "field 'recharge_fl_2'");
    view = finder.findRequiredView(source, R.id.recharge_fl_3, "field 'recharge_fl_3'");
    target.recharge_fl_3 = finder.castView(view, R.id.recharge_fl_3, "field 'recharge_fl_3'");
    view = finder.findRequiredView(source, R.id.recharge_fl_4, "field 'recharge_fl_4'");
    target.recharge_fl_4 = finder.castView(view, R.id.recharge_fl_4, "field 'recharge_fl_4'");
    view = finder.findRequiredView(source, R.id.recharge_fl_5, "field 'recharge_fl_5'");
    target.recharge_fl_5 = finder.castView(view, R.id.recharge_fl_5, "field 'recharge_fl_5'");
    view = finder.findRequiredView(source, R.id.recharge_fl_6, "field 'recharge_fl_6'");
    target.recharge_fl_6 = finder.castView(view, R.id.recharge_fl_6, "field 'recharge_fl_6'");
  }

  /**
   * Only the references held in target's fields are cleared, so the activity stops pointing at the
   * old views; the views themselves are not changed.
   */
  @Override public void unbind(T target) {
    target.rg_pay_type = null;
    target.rb_huawei = null;
    target.line_huawei = null;
    target.line_alipay = null;
    target.rb_weixin = null;
    target.rb_alipay = null;
    target.rg_recharge = null;
    target.rb_recharge1 = null;
    target.rb_recharge2 = null;
    target.rb_recharge3 = null;
    target.rb_recharge4 = null;
    target.rb_recharge5 = null;
    target.rb_recharge6 = null;
    target.et_custom_recharge = null;
    target.tv_recharge = null;
    target.recharge_text_tv = null;
    target.tv_charge1 = null;
    target.tv_charge2 = null;
    target.tv_charge3 = null;
    target.tv_charge4 = null;
    target.tv_charge5 = null;
    target.tv_charge6 = null;
    target.recharge_custom_fl = null;
    target.recharge_fl_1 = null;
    target.recharge_fl_2 = null;
    target.recharge_fl_3 = null;
    target.recharge_fl_4 = null;
    target.recharge_fl_5 = null;
    target.recharge_fl_6 = null;
  }
}
