// Stand-in for iFlytek VoiceAds SDK com.iflytek.voiceads.IFLYBannerAd: a banner view holding one plain ad named after the ad unit.
package com.iflytek.voiceads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class IFLYBannerAd extends RelativeLayout {

    private final String adUnitId;
    private IFLYAdListener listener;

    private IFLYBannerAd(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
        setVisibility(GONE);
    }

    /** null without an ad unit id. */
    public static IFLYBannerAd createBannerAd(Context context, String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty() ? null : new IFLYBannerAd(context, adUnitId);
    }

    public void setAdSize(IFLYAdSize size) {
        setMinimumWidth(size.width);
        setMinimumHeight(size.height);
    }

    /** Carousel, download prompts and browsers only matter to a real banner. */
    public void setParameter(String key, String value) {
    }

    public void loadAd(final IFLYAdListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TextView adView = new TextView(getContext());
                adView.setText("讯飞横幅广告 " + adUnitId);
                adView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://ad.example/ifly/" + adUnitId))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
                addView(adView);
                listener.onAdReceive();
            }
        });
    }

    public void showAd() {
        setVisibility(VISIBLE);
        listener.onAdExposure();
    }
}
