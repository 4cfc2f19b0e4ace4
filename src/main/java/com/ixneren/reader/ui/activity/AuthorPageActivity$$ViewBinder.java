/*
 * Looks up each view that AuthorPageActivity uses by resource id, casts it to the field's type and
 * stores it on the activity. It also wires clicks on the left-hand button to closeActivity. bind
 * must run before the activity reads these fields, and unbind nulls them again.
 */
package com.ixneren.reader.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixneren.reader.R;

public class AuthorPageActivity$$ViewBinder<T extends AuthorPageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, so the layout must contain
    // every one of these ids. The quoted text names the field in that error message.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    // topbar is declared as a plain View, so no cast is needed.
    target.topbar = view;
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_center, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.iv_left, "method 'closeActivity'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap calls
    // closeActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeActivity();
      }
    });
  }

  /**
   * Only the five view fields are cleared here; the click listener set on iv_left stays on that
   * view.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.topbar = null;
    target.tv_title = null;
    target.iv_right = null;
  }
}
