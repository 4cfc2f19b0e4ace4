// Stand-in for iFlytek VoiceAds SDK com.iflytek.voiceads.IFLYNativeListener.
package com.iflytek.voiceads;

import java.util.List;

public interface IFLYNativeListener {
    void onADLoaded(List<NativeADDataRef> list);

    void onAdFailed(AdError error);

    void onConfirm();

    void onCancel();
}
