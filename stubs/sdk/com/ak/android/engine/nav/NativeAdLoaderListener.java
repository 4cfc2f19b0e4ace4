// Stand-in for 360 AKAD SDK com.ak.android.engine.nav.NativeAdLoaderListener.
package com.ak.android.engine.nav;

import java.util.ArrayList;

public interface NativeAdLoaderListener {
    void onAdLoadFailed(int errorCode, String message);

    void onAdLoadSuccess(ArrayList<NativeAd> nativeAds);
}
