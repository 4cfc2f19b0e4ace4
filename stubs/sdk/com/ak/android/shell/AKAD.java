// Stand-in for 360 AKAD SDK com.ak.android.shell.AKAD: no loader without an ad space key.
package com.ak.android.shell;

import android.content.Context;

import com.ak.android.engine.nav.NativeAdLoaderListener;
import com.ak.android.engine.navbase.NativeAdLoader;

public class AKAD {
    public static NativeAdLoader getNativeAdLoader(Context context, String adSpaceKey, NativeAdLoaderListener listener) {
        return adSpaceKey == null || adSpaceKey.isEmpty() ? null : new NativeAdLoader(adSpaceKey, listener);
    }
}
