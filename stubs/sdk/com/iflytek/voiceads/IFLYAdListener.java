// Stand-in for iFlytek VoiceAds SDK com.iflytek.voiceads.IFLYAdListener (banner).
package com.iflytek.voiceads;

public interface IFLYAdListener {
    void onAdReceive();

    void onAdFailed(AdError error);

    void onAdClick();

    void onAdClose();

    void onAdExposure();

    void onConfirm();

    void onCancel();
}
