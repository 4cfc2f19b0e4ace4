/*
 * Binds the fragment's tab bar and pager from the inflated view into its fields. unbind nulls both
 * fields, so the fragment keeps no view references after teardown.
 */
package com.ixneren.reader.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.ixneren.reader.R;

public class BookShopFragment$$ViewBinder<T extends BookShopFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field, when an id is absent, so the layout must contain
    // both ids.
    view = finder.findRequiredView(source, android.R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, android.R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
  }
}
