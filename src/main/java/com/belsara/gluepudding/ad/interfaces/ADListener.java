/*
 * Callbacks for an ad's load result, failure message, show, click and dismiss.
 */
package com.belsara.gluepudding.ad.interfaces;

/**
 * 广告请求、展示、点击和关闭的回调
 */
public interface ADListener {
    public void onADLoaded(ADData data);

    public void onAdFailed(String message);

    public void onAdShow(ADData data);

    public void onAdDismiss();

    public void onAdClick();
}
