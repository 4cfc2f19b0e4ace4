// Stand-in for Alimama MMU SDK com.alimama.mobile.sdk.config.MMUFeedProperties: feed request.
package com.alimama.mobile.sdk.config;

import android.app.Activity;

import com.alimama.config.MMUAdInfo;
import com.alimama.listener.MMUFeedListener;

import java.util.Collections;

public class MMUFeedProperties extends MmuProperties {

    private MMUFeedListener listener;

    public MMUFeedProperties(Activity activity, String slotId) {
        super(activity, slotId);
    }

    public void setMMUFeedListener(MMUFeedListener listener) {
        this.listener = listener;
    }

    /** The ad's own size is what it is; the stand-in takes none. */
    public void setAdSize(int width, int height) {
    }

    @Override
    public void onAd(MMUAdInfo adInfo) {
        listener.onRequestFeedAdSuccess(slotId, Collections.singletonList(adInfo));
    }

    @Override
    public void onClick() {
        listener.onClicked(slotId);
    }
}
