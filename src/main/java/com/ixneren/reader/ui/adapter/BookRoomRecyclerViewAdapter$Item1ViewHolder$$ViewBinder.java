/*
 * Connects Item1ViewHolder's mTextView to the tv_title view of bookroom_header when ButterKnife
 * binds the holder, and sets the field back to null on unbind.
 */
package com.ixneren.reader.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixneren.reader.R;

/**
 * Binding of {@link android.view.View} for {@link BookRoomRecyclerViewAdapter.Item1ViewHolder} in R.layout.bookroom_header
 */
public class BookRoomRecyclerViewAdapter$Item1ViewHolder$$ViewBinder<T extends BookRoomRecyclerViewAdapter.Item1ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
      // findRequiredView throws, using the given field description, if tv_title is missing, so a
      // successful bind always leaves mTextView set.
      View view =   finder.findRequiredView(source, R.id.tv_title, "field 'mTextView'");
      target.mTextView = finder.castView(view, R.id.tv_title, "field 'mTextView'");
  }

  @Override
  public void unbind(T target) {
    target.mTextView = null;
  }
}
