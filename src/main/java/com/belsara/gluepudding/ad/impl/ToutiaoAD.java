/*
 * Adapts the Toutiao ad SDK to the shared AD contract. loadAD picks a request by adParamers.type
 * (native feed, splash or interstitial) and forwards SDK callbacks to adParamers.listener. A
 * native load stores the first feed ad in feedAd, which the content getters then read; the caller
 * must later call onExposured so clicks and impressions are tracked. Splash ads insert their own
 * view into adParamers.parent, and interstitials show themselves on the Activity given to loadAD.
 * For these two types, the listener's onADLoaded fires when the ad is shown rather than when it is
 * fetched.
 */
package com.belsara.gluepudding.ad.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.belsara.gluepudding.ad.TTAdManagerHolder;

import java.util.List;

public class ToutiaoAD extends AD {

    /**
     * Created on the first loadAD that passes the permission check, then reused by later calls.
     */
    private TTAdNative mTTAdNative;
    /**
     * Timeout handed to loadSplashAd; when it elapses the SDK calls onTimeout, which is reported
     * as a failure.
     */
    private static final int AD_TIME_OUT = 500;
    /**
     * Kept so the interstitial branch can cast it to Activity when showing; for that type it must
     * be an Activity.
     */
    private Context context;
    /**
     * First ad of the last successful native load, null before then; the content getters and
     * onExposured read it.
     */
    private TTFeedAd feedAd;

    @Override
    public String getChannel() {
        return adParamers.channel;
    }

    @Override
    public String getIcon() {
        // Stays null unless a feed ad is loaded and its icon has a URL.
        String ico = null;
        if(feedAd != null) {
            TTImage img = feedAd.getIcon();
            if (img != null && img.getImageUrl() != null) {
                ico = img.getImageUrl();
            }
        }
        return ico;
    }

    @Override
    public String getImage() {
        // Only the first entry of the feed ad's image list is used; an empty or missing list gives
        // null.
        String image = null;
        if(feedAd != null) {
            List<TTImage> images = feedAd.getImageList();
            if (images != null && images.size() > 0) {
                TTImage img = images.get(0);
                if (img != null && img.getImageUrl() != null) {
                    image = img.getImageUrl();
                }
            }
        }
        return image;
    }

    @Override
    public String getTitle() {
        return feedAd == null ? null : feedAd.getTitle();
    }

    @Override
    public String getDesc() {
        return feedAd == null ? null : feedAd.getDescription();
    }

    @Override
    public boolean isApp() {
        return false;
    }

    @Override
    public View getView() {
        // No ready-made view is offered here, so callers build the layout from the getters.
        return null;
    }

    @Override
    public List<String> getImageList() {
        return null;
    }

    @Override
    public int getBannerIndex() {
        return adParamers.banner_index;
    }

    @Override
    public void loadAD(Context context) {
        this.context = context;
        // Nothing is requested, and no listener callback fires, unless this check in
        // GuangDianTongAD returns true.
        if(GuangDianTongAD.checkAndRequestGDTPermission(context,adParamers.channel)) {
            if(mTTAdNative == null)
                mTTAdNative = TTAdManagerHolder.getInstance(context).createAdNative(context);

            // The literal sits on the left, so a null type matches no branch and nothing loads.
            if ("TYPE_NATIVE".equals(adParamers.type)) {
                // Requests a single feed ad with 640x320 creatives; only list.get(0) is kept
                // below.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(adParamers.key)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(640, 320)
                        .setAdCount(1)
                        .build();
                mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        adParamers.listener.onAdFailed(s);
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> list) {
                        //feed广告请求成功回调
                        if (list != null && list.size() > 0) {
                            // Overwrites any earlier feed ad, so the getters now describe this
                            // one.
                            feedAd = list.get(0);
                            adParamers.listener.onADLoaded(ToutiaoAD.this);
                        } else {
                            adParamers.listener.onAdFailed("没有广告");
                        }
                    }
                });
            } else if ("TYPE_SPLASH".equals(adParamers.type)) {
                // Splash creatives are requested at 1080x1920.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(adParamers.key)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .build();
                mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        adParamers.listener.onAdFailed(message);
                    }

                    @Override
                    public void onTimeout() {
                        adParamers.listener.onAdFailed("请求超时了");
                    }

                    @Override
                    public void onSplashAdLoad(TTSplashAd ad) {
                        if (ad != null) {
                            View view = ad.getSplashView();
                            // Clears the container first so that only this splash view is in it;
                            // adParamers.parent must be non-null here.
                            adParamers.parent.removeAllViews();
                            adParamers.parent.addView(view);
                            // Turns off the SDK countdown; both onAdSkip and onAdTimeOver below
                            // end in onAdDismiss.
                            ad.setNotAllowSdkCountdown();
                            ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int type) {
                                    adParamers.listener.onAdClick();
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                    // For splash, loaded is reported at display time, after the
                                    // view is already in the parent.
                                    adParamers.listener.onADLoaded(ToutiaoAD.this);
                                }

                                @Override
                                public void onAdSkip() {
                                    adParamers.listener.onAdDismiss();
                                }

                                @Override
                                public void onAdTimeOver() {
                                    adParamers.listener.onAdDismiss();
                                }
                            });
                        }
                    }
                }, AD_TIME_OUT);
            } else if ("TYPE_INTERSTITIAL".equals(adParamers.type)) {
                // Interstitials use a 600x600 creative size.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(adParamers.key)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(600, 600)
                        .build();
                mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        adParamers.listener.onAdFailed(s);
                    }

                    @Override
                    public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
                        // The ad is shown right after it loads, so the caller cannot defer it.
                        ttInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                adParamers.listener.onAdClick();
                            }

                            @Override
                            public void onAdDismiss() {

                            }

                            @Override
                            public void onAdShow() {
                                // As with splash, loaded is reported only once the interstitial is
                                // on screen.
                                adParamers.listener.onADLoaded(ToutiaoAD.this);
                            }
                        });
                        // Throws ClassCastException if the context passed to loadAD is not an
                        // Activity.
                        ttInteractionAd.showInteractionAd((Activity) context);
                    }
                });
            }
        }
    }

    @Override
    public boolean onExposured(View v) {
        // Registers interaction only for a loaded native ad that has a parent container; other
        // types and states do nothing.
        if ("TYPE_NATIVE".equals(adParamers.type) && feedAd != null && adParamers.parent != null) {
            // adParamers.parent is the tracked container and clickViewList holds the views that
            // count as ad clicks; impressions come back through onAdShow.
            feedAd.registerViewForInteraction(adParamers.parent,adParamers.clickViewList,null, new TTFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTFeedAd ad) {
                    adParamers.listener.onAdClick();
                }

                @Override
                public void onAdCreativeClick(View view, TTFeedAd ad) {
                }

                @Override
                public void onAdShow(TTFeedAd ad) {
                    if(ad != null) {
                        adParamers.listener.onAdShow(ToutiaoAD.this);
                    }
                }
            });
            // Returns false in every case, whether or not registration happened.
            return false;
        }
        return false;
    }

    @Override
    public boolean onClicked(View v) {
        return false;
    }
}
