// Stand-in for 360 AKAD SDK com.ak.android.engine.nav.NativeAd: one plain native ad named after the ad space, content as JSON.
package com.ak.android.engine.nav;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAd {

    private final String adSpaceKey;

    public NativeAd(String adSpaceKey) {
        this.adSpaceKey = adSpaceKey;
    }

    /** Keys title, desc, logo, contentimg. */
    public JSONObject getContent() {
        JSONObject content = new JSONObject();
        try {
            content.put("title", "360广告 " + adSpaceKey);
            content.put("desc", "360广告位" + adSpaceKey + "的推广内容");
            content.put("logo", "http://img.ad.example/360/" + adSpaceKey + "_logo.png");
            content.put("contentimg", "http://img.ad.example/360/" + adSpaceKey + ".png");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return content;
    }

    /** Exposure report: the stand-in records nothing. */
    public void onAdShowed(View view) {
    }

    /** Opens the ad's landing page. */
    public void onAdClick(Activity activity, View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://ad.example/360/" + adSpaceKey)));
    }
}
