// Stand-in for iFlytek VoiceAds SDK com.iflytek.voiceads.NativeADDataRef: one plain native ad named after the ad unit.
package com.iflytek.voiceads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class NativeADDataRef {
    private final String adUnitId;

    NativeADDataRef(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getIcon() {
        return "http://img.ad.example/ifly/" + adUnitId + "_icon.png";
    }

    public String getImage() {
        return "http://img.ad.example/ifly/" + adUnitId + ".png";
    }

    public String getTitle() {
        return "讯飞广告 " + adUnitId;
    }

    public String getSubTitle() {
        return "讯飞广告位" + adUnitId + "的推广内容";
    }

    public List<String> getImgUrls() {
        return Collections.singletonList(getImage());
    }

    /** Exposure report: the stand-in records nothing. */
    public boolean onExposured(View view) {
        return true;
    }

    /** Opens the ad's landing page. */
    public boolean onClicked(View view) {
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://ad.example/ifly/" + adUnitId))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }
}
