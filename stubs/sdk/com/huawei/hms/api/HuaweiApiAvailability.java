// Stand-in for com.huawei.hms.api.HuaweiApiAvailability (Huawei HMS SDK): HMS is not on this device.
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiAvailability {

    public static final int SERVICE_MISSING = 1;
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context, int minApkVersion) {
        return SERVICE_MISSING;
    }
}
