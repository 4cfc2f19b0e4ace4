/*
 * Callback for a tap on a list row, given the row's view and position.
 */
package com.ixneren.reader.base;

import android.view.View;

public interface MyItemClickListener {

    void onItemClick(View view, int position);
}
