// Stand-in for Alimama MMU SDK com.alimama.mobile.sdk.config.MMUSDKFactory.
package com.alimama.mobile.sdk.config;

import com.alimama.mobile.sdk.MMUSDK;

public class MMUSDKFactory {
    private static final MMUSDK sdk = new MMUSDK();

    public static MMUSDK getMMUSDK() {
        return sdk;
    }
}
