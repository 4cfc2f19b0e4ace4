/*
 * Each of the five callbacks does nothing, so a subclass overrides only those it handles.
 */
package com.belsara.gluepudding.ad.interfaces;

/**
 * ADListener的空实现，只需覆盖关心的回调
 */
public class ADListenerAdapter implements ADListener {
    @Override
    public void onADLoaded(ADData data) {
    }

    @Override
    public void onAdFailed(String message) {
    }

    @Override
    public void onAdShow(ADData data) {
    }

    @Override
    public void onAdDismiss() {
    }

    @Override
    public void onAdClick() {
    }
}
