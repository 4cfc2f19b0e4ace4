// Stand-in for the MJ ad SDK's interstitial callback.
package com.beldedex.adlib.callback;

/**
 * 插屏广告的加载和点击回调
 */
public interface OnHTAdListener {
    void onAdLoadSuccess();

    void onAdLoadFail(int errorCode);

    void onAdClicked();
}
