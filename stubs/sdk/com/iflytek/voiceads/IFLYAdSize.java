// Stand-in for iFlytek VoiceAds SDK com.iflytek.voiceads.IFLYAdSize.
package com.iflytek.voiceads;

public enum IFLYAdSize {
    BANNER(640, 100);

    final int width;
    final int height;

    IFLYAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
