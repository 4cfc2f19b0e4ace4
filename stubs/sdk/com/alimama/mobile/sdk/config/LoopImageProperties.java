// Stand-in for Alimama MMU SDK com.alimama.mobile.sdk.config.LoopImageProperties: banner request.
package com.alimama.mobile.sdk.config;

import android.app.Activity;

import com.alimama.config.MMUAdInfo;
import com.alimama.listener.MMULoopImageListener;

import java.util.Collections;

public class LoopImageProperties extends MmuProperties {

    private MMULoopImageListener listener;

    public LoopImageProperties(Activity activity, String slotId) {
        super(activity, slotId);
    }

    public void setMmuLoopImageListener(MMULoopImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAd(MMUAdInfo adInfo) {
        listener.onRequestAdSuccess(slotId, Collections.singletonList(adInfo));
    }

    @Override
    public void onClick() {
        listener.onClicked(slotId);
    }
}
