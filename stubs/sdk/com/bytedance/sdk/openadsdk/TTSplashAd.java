// Stand-in for Toutiao (Pangle) SDK com.bytedance.sdk.openadsdk.TTSplashAd: one plain splash view named after the code id; shown once a listener is set, ends after 5 s unless the app runs its own countdown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private static final int INTERACTION_TYPE_BROWSER = 2;
    private static final long SHOW_TIME = 5000;
    private final TextView splashView;
    private final String landing;
    private boolean sdkCountdown = true;

    TTSplashAd(Context context, AdSlot slot) {
        splashView = new TextView(context);
        splashView.setText("头条开屏广告 " + slot.codeId);
        splashView.setGravity(Gravity.CENTER);
        landing = "http://ad.example/toutiao/" + slot.codeId;
    }

    public View getSplashView() {
        return splashView;
    }

    public void setNotAllowSdkCountdown() {
        sdkCountdown = false;
    }

    /**
     * This stub's splash view has no skip control, so onAdSkip is never called, unlike the real
     * SDK, whose splash shows a skip button that reports onAdSkip when tapped.
     */
    public void setSplashInteractionListener(final AdInteractionListener listener) {
        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, INTERACTION_TYPE_BROWSER);
                TTFeedAd.open(v, landing);
            }
        });
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(splashView, INTERACTION_TYPE_BROWSER);
            }
        });
        if (sdkCountdown) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onAdTimeOver();
                }
            }, SHOW_TIME);
        }
    }
}
