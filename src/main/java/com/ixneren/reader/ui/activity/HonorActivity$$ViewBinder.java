/*
 * Connects HonorActivity's four bound fields to its views: each id is looked up as a required view
 * in the source, cast to the field's type and stored on the target. The two tab labels also
 * forward clicks to onViewClicked. unbind clears the same four fields, so the activity stops
 * holding the views.
 */
package com.ixneren.reader.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixneren.reader.R;
import com.ixneren.reader.view.NoScrollViewPager;

public class HonorActivity$$ViewBinder<T extends HonorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.honor_book_tv, "field 'honorBookTv' and method 'onViewClicked'");
    target.honorBookTv = finder.castView(view, R.id.honor_book_tv, "field 'honorBookTv'");
    // A debouncing listener, so taps repeated in quick succession are dropped before reaching
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.honor_fans_tv, "field 'honorFansTv' and method 'onViewClicked'");
    target.honorFansTv = finder.castView(view, R.id.honor_fans_tv, "field 'honorFansTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleIndexView = finder.findRequiredView(source, R.id.title_index_view, "field 'titleIndexView'");
    // honorVp is looked up and cast in one step because it has no click handler.
    target.honorVp = finder.castView(finder.findRequiredView(source, R.id.honor_vp, "field 'honorVp'"), R.id.honor_vp, "field 'honorVp'");
  }

  @Override
  public void unbind(T target) {
    target.honorBookTv = null;
    target.honorFansTv = null;
    target.titleIndexView = null;
    target.honorVp = null;
  }
}
