/*
 * Creates the WeChat IWXAPI used for payment with the APP_ID constant, passing the application
 * context so that no Activity is handed to the SDK.
 */
package com.ixneren.reader.utils;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 创建微信支付用的IWXAPI
 */
public class WxApiProvider {

    public static final String APP_ID = "YOUR_WX_APP_ID";

    public static IWXAPI createWxApi(Context context) {
        return WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID);
    }
}
