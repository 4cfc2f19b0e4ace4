// Stand-in for iFlytek VoiceAds SDK com.iflytek.voiceads.AdError.
package com.iflytek.voiceads;

public class AdError {
    private final int errorCode;
    private final String errorDescription;

    public AdError(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
