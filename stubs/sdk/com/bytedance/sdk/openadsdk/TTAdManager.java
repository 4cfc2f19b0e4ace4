// Stand-in for Toutiao (Pangle) SDK com.bytedance.sdk.openadsdk.TTAdManager: set up with the app id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private final String appId;

    public TTAdManager(String appId) {
        this.appId = appId;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context, appId);
    }
}
