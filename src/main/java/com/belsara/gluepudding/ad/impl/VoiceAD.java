/*
 * Adapts the iFlytek voice ad SDK to the shared AD contract. loadAD sends a native request for
 * TYPE_SPLASH and TYPE_NATIVE, and a banner request for TYPE_BANNER and TYPE_AUTOSCROLL. Native
 * results are held in nativeADDataRef and read by the content getters, while a banner is wrapped
 * in bannerLayout for getView. The caller reports impressions and clicks back through onExposured
 * and onClicked, which delegate to whichever was loaded, with native taking precedence. Each SDK
 * callback is forwarded to adParamers.listener only when that listener is set.
 */
package com.belsara.gluepudding.ad.impl;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.voiceads.IFLYBannerAd;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYAdListener;
import com.iflytek.voiceads.IFLYAdSize;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;

import java.util.List;

public class VoiceAD extends AD {

    /**
     * Set by a native load; it stays null for banner types, so the getters then return null.
     */
    private NativeADDataRef nativeADDataRef;
    /**
     * Holds bannerView and is what getView returns; null until a banner type is loaded.
     */
    private LinearLayout bannerLayout;
    private IFLYBannerAd bannerView;

    @Override
    public String getChannel() {
        return adParamers.channel;
    }

    @Override
    public String getIcon() {
        return nativeADDataRef == null ? null : nativeADDataRef.getIcon();
    }

    @Override
    public String getImage() {
        return nativeADDataRef == null ? null : nativeADDataRef.getImage();
    }

    @Override
    public String getTitle() {
        return nativeADDataRef == null ? null : nativeADDataRef.getTitle();
    }

    @Override
    public String getDesc() {
        return nativeADDataRef == null ? null : nativeADDataRef.getSubTitle();
    }

    @Override
    public boolean isApp() {
        return false;
    }

    @Override
    public View getView() {
        return bannerLayout;
    }

    @Override
    public List<String> getImageList() {
        return nativeADDataRef == null ? null : nativeADDataRef.getImgUrls();
    }

    @Override
    public int getBannerIndex() {
        return adParamers.banner_index;
    }

    @Override
    public void loadAD(Context context) {
        // Splash here is served by the same native request as TYPE_NATIVE, not by a dedicated
        // splash view.
        if ("TYPE_SPLASH".equals(adParamers.type) || "TYPE_NATIVE".equals(adParamers.type)) {
            IFLYNativeAd nativeAD = new IFLYNativeAd(context, adParamers.key, new IFLYNativeListener() {
                public void onConfirm() {

                }

                public void onCancel() {

                }

                public void onADLoaded(List<NativeADDataRef> list) {
                    if (adParamers.listener != null) {
                        // Only the first returned ad is kept, even when adParamers.count asks for
                        // more.
                        nativeADDataRef = list.get(0);
                        adParamers.listener.onADLoaded(VoiceAD.this);
                    }
                }

                @Override
                public void onAdFailed(AdError error) {
                    if (adParamers.listener != null) {
                        // The failure text puts the error code and the description on separate
                        // lines.
                        adParamers.listener.onAdFailed("code:" + error.getErrorCode() + "\n" + "desc:" + error.getErrorDescription());
                    }
                }
            });
            // adParamers.alert, as "true" or "false", controls the SDK download prompt; a custom
            // browser is set only when one is given.
            nativeAD.setParameter("download_alert", Boolean.toString(adParamers.alert));
            if (adParamers.broswer != null)
                nativeAD.setParameter("custom_browser", adParamers.broswer);
            // Requests adParamers.count native ads.
            nativeAD.loadAd(adParamers.count);
        } else if ("TYPE_BANNER".equals(adParamers.type) || "TYPE_AUTOSCROLL".equals(adParamers.type)) {
            bannerView = IFLYBannerAd.createBannerAd(context, adParamers.key);
            // If the SDK returns no banner, nothing loads and no listener callback fires.
            if (bannerView != null) {
                bannerView.setAdSize(IFLYAdSize.BANNER);
                // Carousel is off for TYPE_BANNER and on for TYPE_AUTOSCROLL; this is the only
                // difference between the two types.
                bannerView.setParameter("banner_carousel", ("TYPE_BANNER".equals(adParamers.type))? "false" : "true");
                bannerView.setParameter("download_alert", Boolean.toString(adParamers.alert));//是否需要弹出网络安装和下载提示
                if (adParamers.broswer!= null)
                    bannerView.setParameter("custom_browser", adParamers.broswer);

                // The LinearLayout gives getView a container that the caller can add to its own
                // layout.
                bannerLayout = new LinearLayout(context);
                bannerLayout.addView(bannerView);

                IFLYAdListener bannerAdListener = new IFLYAdListener() {
                    public void onAdReceive() {
                        if (adParamers.listener != null) {
                            adParamers.listener.onADLoaded(VoiceAD.this);
                        }
                    }

                    @Override
                    public void onAdFailed(AdError error) {
                        if (adParamers.listener != null) {
                            adParamers.listener.onAdFailed("code:" + error.getErrorCode() + "\n" + "desc:" + error.getErrorDescription());
                        }
                    }

                    public void onAdClick() {
                        if (adParamers.listener != null) {
                            adParamers.listener.onAdClick();
                        }
                    }

                    public void onAdClose() {
                        if (adParamers.listener != null) {
                            adParamers.listener.onAdDismiss();
                        }
                    }

                    public void onAdExposure() {
                        if (adParamers.listener != null) {
                            // Banner impressions are reported by the SDK itself, while native
                            // impressions depend on onExposured.
                            adParamers.listener.onAdShow(VoiceAD.this);
                        }
                    }

                    public void onConfirm() {

                    }

                    public void onCancel() {

                    }
                };
                bannerView.loadAd(bannerAdListener);
            }
        }
    }

    @Override
    public boolean onExposured(View v) {
        // Native wins if both were ever loaded, and its SDK result is returned as is; a banner is
        // shown and always reports true.
        if (nativeADDataRef != null) {
            return nativeADDataRef.onExposured(v);
        } else if(bannerView != null) {
            bannerView.showAd();
            return true;
        }
        return false;
    }

    @Override
    public boolean onClicked(View v) {
        // Clicks are only forwarded for native ads; banners report their own clicks through
        // onAdClick.
        return nativeADDataRef != null && nativeADDataRef.onClicked(v);
    }

}
