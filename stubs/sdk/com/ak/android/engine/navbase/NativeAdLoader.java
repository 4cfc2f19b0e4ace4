// Stand-in for 360 AKAD SDK com.ak.android.engine.navbase.NativeAdLoader: loads one plain ad for the ad space on the main thread.
package com.ak.android.engine.navbase;

import android.os.Handler;
import android.os.Looper;

import com.ak.android.engine.nav.NativeAd;
import com.ak.android.engine.nav.NativeAdLoaderListener;

import java.util.ArrayList;

public class NativeAdLoader {

    private final String adSpaceKey;
    private final NativeAdLoaderListener listener;

    public NativeAdLoader(String adSpaceKey, NativeAdLoaderListener listener) {
        this.adSpaceKey = adSpaceKey;
        this.listener = listener;
    }

    /**
     * This loader always reports success with exactly one ad for the key, posted to the main
     * thread, and never calls onAdLoadFailed. The SDK's own loader can report a failure through
     * onAdLoadFailed instead.
     */
    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<NativeAd> ads = new ArrayList<>();
                ads.add(new NativeAd(adSpaceKey));
                listener.onAdLoadSuccess(ads);
            }
        });
    }
}
