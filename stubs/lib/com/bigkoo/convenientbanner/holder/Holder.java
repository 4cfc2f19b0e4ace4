// Stand-in for com.bigkoo.convenientbanner (ConvenientBanner 2.0.x, not served): one page's view.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
