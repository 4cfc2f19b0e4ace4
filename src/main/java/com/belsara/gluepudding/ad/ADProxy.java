/*
 * Wraps one channel-specific AD behind a single request lifecycle. Callers fill a shared
 * ADParamers through the setters, then call loadAD once, which picks the implementation from the
 * channel, hands over the parameters and starts loading. The wrapping listener updates the status
 * flags and posts ADStatisticsMessage events to EventBus on request, load and click. Exposure and
 * click forwarding work only after a load succeeds. loadAD reads the parameters field directly, so
 * they must exist before it runs.
 */
package com.belsara.gluepudding.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belsara.gluepudding.ad.impl.AD;
import com.belsara.gluepudding.ad.impl.AFPAD;
import com.belsara.gluepudding.ad.impl.GuangDianTongAD;
import com.belsara.gluepudding.ad.impl.MV360AD;
import com.belsara.gluepudding.ad.impl.MjAD;
import com.belsara.gluepudding.ad.impl.ToutiaoAD;
import com.belsara.gluepudding.ad.interfaces.ADData;
import com.belsara.gluepudding.ad.interfaces.ADListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ADProxy {

    private AD ad;
    private AD.ADParamers adParamers;

    private boolean hasRequestSuccess;
    private boolean isRequesting;
    private boolean hasRequested;
    private boolean hasExposured;

    /**
     * Package-private, so only classes in this package can create a proxy.
     */
    ADProxy() {
    }

    /**
     * Creates the parameters lazily, so any setter can be called first and all of them fill the
     * same object.
     */
    public AD.ADParamers getParamers() {
        if (adParamers == null)
            adParamers = new AD.ADParamers();
        return adParamers;
    }

    /**
     * Returns null until a load or show callback has set the success flag, so callers never see an
     * ad that hasn't arrived.
     */
    public ADData getAD() {
        return hasRequestSuccess ? ad : null;
    }

    public void setListener(final ADListener listener) {
        // Replaces the stored listener with a wrapper around the caller's listener, which must be
        // non-null because it is called unconditionally. The last three numbers in each statistics
        // message mark the event: 1,0,0 after a request, 0,0,1 on load and 0,1,0 on click.
        getParamers().listener = new ADListener() {
            @Override
            public void onADLoaded(ADData data) {
                hasRequestSuccess = true;
                isRequesting = false;
                listener.onADLoaded(data);

                EventBus.getDefault().post(new ADStatisticsMessage(
                        getParamers().channel,
                        getParamers().channel_info,
                        getParamers().location,
                        getParamers().location_info,
                        0, 0, 1));
            }

            @Override
            public void onAdFailed(String message) {
                // hasRequested stays true after a failure, so this proxy cannot send a second
                // request.
                listener.onAdFailed(message);
                isRequesting = false;
            }

            @Override
            public void onAdShow(ADData data) {
                // Also marks success, so an ad that reports only a show still enables getAD,
                // onExposured and onClicked.
                hasRequestSuccess = true;
                listener.onAdShow(data);
            }

            @Override
            public void onAdDismiss() {
                listener.onAdDismiss();
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();

                EventBus.getDefault().post(new ADStatisticsMessage(
                        getParamers().channel,
                        getParamers().channel_info,
                        getParamers().location,
                        getParamers().location_info,
                        0, 1, 0));
            }
        };
    }

    public void setParentView(ViewGroup parent) {
        getParamers().parent = parent;
    }

    public void setSkipView(View skipView) {
        getParamers().skipView = skipView;
    }

    public void setClickListView(List<View> clickViewList) {
        getParamers().clickViewList = clickViewList;
    }

    /**
     * Replacing the object drops any listener or views set before, so call this before the other
     * setters.
     */
    public void setAdParamers(AD.ADParamers adParamers) {
        this.adParamers = adParamers;
    }

    public synchronized void loadAD(Context context) {
        // Synchronized with this guard, so only the first call of all the calls made ever starts a
        // request.
        if (hasRequested)
            return;

        hasRequested = true;
        isRequesting = true;

        // Leaves ad null, so the Baidu channel takes the failure path below.
        if (ADConfig.CHANNEL_BAIDU.equals(adParamers.channel)) {
            // 百度渠道不创建广告
        } else if (ADConfig.CHANNEL_AFP.equals(adParamers.channel)) {
            ad = new AFPAD();
        } else if (ADConfig.CHANNEL_GUANGDIANTONG.equals(adParamers.channel)) {
            ad = new GuangDianTongAD();
        } else if (ADConfig.CHANNEL_360.equals(adParamers.channel)) {
            ad = new MV360AD();
        } else if (ADConfig.CHANNEL_TOUTIAO.equals(adParamers.channel)) {
            ad = new ToutiaoAD();
        } else if (ADConfig.CHANNEL_MJ.equals(adParamers.channel)) {
            ad = new MjAD();
        }

        if (ad == null) {
            reportFailed("no implementation for channel " + adParamers.channel);
            return;
        }

        // Any exception from the implementation is reported as a failure. The request statistic is
        // posted only when loadAD returns normally.
        try {
            ad.setADParamers(adParamers);
            ad.loadAD(context);

            EventBus.getDefault().post(new ADStatisticsMessage(
                    getParamers().channel,
                    getParamers().channel_info,
                    getParamers().location,
                    getParamers().location_info,
                    1, 0, 0));
        } catch (Exception e) {
            reportFailed(e.toString());
        }
    }

    /**
     * Calls the wrapper listener when setListener was used, so the caller's onAdFailed runs too.
     */
    private void reportFailed(String message) {
        isRequesting = false;
        if (adParamers.listener != null)
            adParamers.listener.onAdFailed(message);
    }

    public synchronized boolean onExposured(View view) {
        // Returns the current flag without calling the implementation when there is nothing to
        // expose or the exposure was already recorded.
        if (ad == null || hasExposured || !hasRequestSuccess)
            return hasExposured;

        // Set before the call so that an exception from the implementation leaves the flag true.
        // After the call it takes the implementation's result, so a false return lets a later call
        // try again.
        hasExposured = true;

        hasExposured = ad.onExposured(view);

        return hasExposured;
    }

    public synchronized boolean onClicked(View view) {
        // Short-circuits, so the implementation sees clicks only after a successful load.
        return hasRequestSuccess && ad != null && ad.onClicked(view);
    }

    public boolean hasRequestSuccess() {
        return hasRequestSuccess;
    }

    /**
     * These getters are not synchronized and read the flags as they stand, possibly while a
     * callback is updating them.
     */
    public boolean isRequesting() {
        return isRequesting;
    }

    public boolean hasRequested() {
        return hasRequested;
    }

    public boolean hasExposured() {
        return hasExposured;
    }
}
