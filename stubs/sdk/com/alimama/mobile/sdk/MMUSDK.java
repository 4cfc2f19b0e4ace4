// Stand-in for Alimama MMU SDK com.alimama.mobile.sdk.MMUSDK: answers each request with one plain ad for the slot on the main thread.
package com.alimama.mobile.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alimama.config.MMUAdInfo;
import com.alimama.mobile.sdk.config.MmuProperties;

public class MMUSDK {

    /** The account type must be set, as the real SDK demands. */
    public void attach(final MmuProperties properties) {
        if (properties.getAcct() == null) {
            throw new IllegalStateException("MmuProperties.setAcct not called");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                properties.onAd(new MMUAdInfo(properties));
            }
        });
    }
}
