// Stand-in for Alimama MMU SDK com.alimama.config.MMUAdInfo: one plain ad named after the slot; a click reports to the request's listener and opens the landing page.
package com.alimama.config;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alimama.mobile.sdk.config.MmuProperties;

public class MMUAdInfo {

    public String img_url;
    public String title;
    public String sub_title;
    private final MmuProperties properties;
    private final String clickUrl;

    public MMUAdInfo(MmuProperties properties) {
        this.properties = properties;
        title = "AFP广告 " + properties.slotId;
        sub_title = "AFP广告位" + properties.slotId + "的推广内容";
        img_url = "http://img.ad.example/afp/" + properties.slotId + ".png";
        clickUrl = "http://ad.example/afp/" + properties.slotId;
    }

    /** Adds the ad's view (its title; a tap is a click) to the container. */
    public void attachAdView(ViewGroup container) {
        TextView adView = new TextView(container.getContext());
        adView.setText(title);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAd();
            }
        });
        container.addView(adView);
    }

    /** Only "click_setting" is known: {"click_url": landing page}. */
    public String getContentValue(String key) {
        return "click_setting".equals(key) ? "{\"click_url\":\"" + clickUrl + "\"}" : null;
    }

    public void onClickAd() {
        properties.onClick();
        properties.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
    }
}
