// Stand-in for Alimama MMU SDK com.alimama.mobile.sdk.config.MmuProperties: one ad request for a slot; each ad form hands the ad and its clicks to its own listener.
package com.alimama.mobile.sdk.config;

import android.app.Activity;

import com.alimama.config.MMUAdInfo;

public abstract class MmuProperties {

    public enum ACCT { DATA }

    public final Activity activity;
    public final String slotId;
    private ACCT acct;

    protected MmuProperties(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    public void setAcct(ACCT acct) {
        this.acct = acct;
    }

    public ACCT getAcct() {
        return acct;
    }

    public abstract void onAd(MMUAdInfo adInfo);

    public abstract void onClick();
}
