// Stand-in for com.bigkoo.convenientbanner (ConvenientBanner 2.0.x, not served): a tap on a page.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
