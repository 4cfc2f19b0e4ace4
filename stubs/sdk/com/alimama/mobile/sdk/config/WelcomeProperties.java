// Stand-in for Alimama MMU SDK com.alimama.mobile.sdk.config.WelcomeProperties: splash request.
package com.alimama.mobile.sdk.config;

import android.app.Activity;

import com.alimama.config.MMUAdInfo;
import com.alimama.listener.MMUWelcomeListener;

public class WelcomeProperties extends MmuProperties {

    private final MMUWelcomeListener listener;
    private boolean clicked;

    public WelcomeProperties(Activity activity, String slotId, MMUWelcomeListener listener) {
        super(activity, slotId);
        this.listener = listener;
    }

    @Override
    public void onAd(MMUAdInfo adInfo) {
        listener.onRequestAdSuccess(adInfo);
        listener.onWelcomeSucceed();
    }

    /** The first click is reported once, every click as a real click. */
    @Override
    public void onClick() {
        if (!clicked) {
            clicked = true;
            listener.onWelcomeClickAd();
        }
        listener.onWelcomeRealClickAd();
    }
}
