// Stand-in for Toutiao (Pangle) SDK com.bytedance.sdk.openadsdk.TTAdNative: answers each load with one plain ad for the code id on the main thread; no ad without an app id or code id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TTAdNative {

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    private static final int ERROR_NO_AD = 20001;
    private final Context context;
    private final String appId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    private boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (empty(appId) || empty(slot.codeId)) {
                    listener.onError(ERROR_NO_AD, "没有广告");
                } else {
                    listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(slot)));
                }
            }
        });
    }

    /**
     * The timeout argument is ignored and onTimeout is never called in this stub, unlike the real
     * SDK, which calls onTimeout when the splash ad takes longer than the timeout to load.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (empty(appId) || empty(slot.codeId)) {
                    listener.onError(ERROR_NO_AD, "没有广告");
                } else {
                    listener.onSplashAdLoad(new TTSplashAd(context, slot));
                }
            }
        });
    }

    public void loadInteractionAd(final AdSlot slot, final InteractionAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (empty(appId) || empty(slot.codeId)) {
                    listener.onError(ERROR_NO_AD, "没有广告");
                } else {
                    listener.onInteractionAdLoad(new TTInteractionAd(slot));
                }
            }
        });
    }
}
