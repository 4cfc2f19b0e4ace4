// Stand-in for iFlytek VoiceAds SDK com.iflytek.voiceads.IFLYNativeAd: delivers one plain native ad for the ad unit on the main thread.
package com.iflytek.voiceads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class IFLYNativeAd {

    private final String adUnitId;
    private final IFLYNativeListener listener;

    public IFLYNativeAd(Context context, String adUnitId, IFLYNativeListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    /** Download prompts and browsers only matter to a real landing page. */
    public void setParameter(String key, String value) {
    }

    public void loadAd(int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onAdFailed(new AdError(70200, "广告位为空"));
                } else {
                    listener.onADLoaded(Collections.singletonList(new NativeADDataRef(adUnitId)));
                }
            }
        });
    }
}
