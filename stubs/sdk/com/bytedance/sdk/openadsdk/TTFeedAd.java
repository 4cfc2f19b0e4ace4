// Stand-in for Toutiao (Pangle) SDK com.bytedance.sdk.openadsdk.TTFeedAd: one plain feed ad named after the code id.
package com.bytedance.sdk.openadsdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTFeedAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, TTFeedAd ad);

        void onAdCreativeClick(View view, TTFeedAd ad);

        void onAdShow(TTFeedAd ad);
    }

    private final AdSlot slot;

    TTFeedAd(AdSlot slot) {
        this.slot = slot;
    }

    public TTImage getIcon() {
        return new TTImage("http://img.ad.example/toutiao/" + slot.codeId + "_icon.png");
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage("http://img.ad.example/toutiao/" + slot.codeId + "_" + slot.width + "x" + slot.height + ".png"));
    }

    public String getTitle() {
        return "头条广告 " + slot.codeId;
    }

    public String getDescription() {
        return "头条广告位" + slot.codeId + "的推广内容";
    }

    /** Taps on clickViews are clicks, taps on creativeViews creative clicks (both open the landing page); the ad counts as shown once registered. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        final String landing = "http://ad.example/toutiao/" + slot.codeId;
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked(v, TTFeedAd.this);
                        open(v, landing);
                    }
                });
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdCreativeClick(v, TTFeedAd.this);
                        open(v, landing);
                    }
                });
            }
        }
        // This stub reports the show as soon as the views are registered, even if they are never
        // on screen, unlike the Pangle SDK, which reports a show only once the ad's view has
        // actually been displayed.
        listener.onAdShow(this);
    }

    static void open(View view, String url) {
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
