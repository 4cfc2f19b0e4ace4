package com.ixneren.reader.common;

import android.view.View;

/**
 * Click on a list row, with the row's view, position and data.
 */
public interface OnRvItemClickListener<T> {
    void onItemClick(View view, int position, T data);
}
