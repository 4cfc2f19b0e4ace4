// Stand-in for com.tencent.mm.sdk.openapi.IWXAPI (WeChat SDK).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean isWXAppInstalled();

    /**
     * Real sendReq takes any BaseReq.
     */
    boolean sendReq(PayReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
