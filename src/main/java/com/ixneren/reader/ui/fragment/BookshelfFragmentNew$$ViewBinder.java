/*
 * Generated-style ButterKnife binder that looks up the fragment's five annotated views by resource
 * id and stores them into its fields, then clears those fields again in unbind. Each lookup is
 * required, so a layout missing any of these ids fails during bind, and the quoted field
 * description is what ButterKnife puts in that error.
 */
package com.ixneren.reader.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ixneren.reader.R;

public class BookshelfFragmentNew$$ViewBinder<T extends BookshelfFragmentNew> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.viewPager2, "field 'mViewPager'");
      target.mViewPager = finder.castView(view, R.id.viewPager2, "field 'mViewPager'");
      view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
      target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
      view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
      target.swipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
      view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
      target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
      view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
      target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    }

    /**
     * Sets every bound view field to null so the fragment keeps no references to the destroyed
     * view hierarchy. The fields are the same five assigned in bind.
     */
    @Override public void unbind(T target) {
      target.mViewPager = null;
      target.mTabLayout = null;
      target.swipeRefreshLayout = null;
      target.tv_title = null;
      target.toolbar = null;
    }
  }
