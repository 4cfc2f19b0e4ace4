// Stand-in for Tencent GDT SDK com.qq.e.ads.nativ.NativeAD: delivers one plain native ad for the slot on the main thread.
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

public class NativeAD {

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(AdError error);

        void onADStatusChanged(NativeADDataRef adItem);

        void onADError(NativeADDataRef adItem, AdError error);
    }

    private final String posId;
    private final NativeAdListener listener;

    public NativeAD(Activity activity, String appId, String posId, NativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Ignores count and makes no request: one ad, or onNoAD for an empty slot; the real SDK
     * fetches up to count.
     */
    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(4001, "广告位为空"));
                } else {
                    listener.onADLoaded(Collections.singletonList(new NativeADDataRef(posId)));
                }
            }
        });
    }
}
