// Stand-in for Tencent GDT SDK com.qq.e.ads.nativ.NativeADDataRef: one plain native ad named after the slot.
package com.qq.e.ads.nativ;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class NativeADDataRef {
    private final String posId;

    NativeADDataRef(String posId) {
        this.posId = posId;
    }

    public String getIconUrl() {
        return "http://img.ad.example/gdt/" + posId + "_icon.png";
    }

    public String getImgUrl() {
        return "http://img.ad.example/gdt/" + posId + ".png";
    }

    public String getTitle() {
        return "广点通广告 " + posId;
    }

    public String getDesc() {
        return "广点通广告位" + posId + "的推广内容";
    }

    public boolean isAPP() {
        return false;
    }

    /** Exposure report: the stand-in records nothing. */
    public void onExposured(View view) {
    }

    /** Opens the ad's landing page. */
    public void onClicked(View view) {
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://ad.example/gdt/" + posId))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
