// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat SDK). The WeChat it talks to is always there and
// its user always cancels: a pay request comes back to the app's <package>.wxapi.WXPayEntryActivity with
// errCode ERR_USER_CANCEL, as WeChat returns it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            // Always true; the real SDK checks that WeChat is installed.
            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("_wxapi_baseresp_errcode", BaseResp.ERR_USER_CANCEL)
                        .putExtra("_wxapi_payresp_prepayid", req.prepayId)
                        .putExtra("_wxapi_payresp_extdata", req.extData);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra("_wxapi_baseresp_errcode")) {
                    return false;
                }
                // Any intent with the errcode extra becomes a PayResp here; the real SDK picks the
                // response type from the intent.
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
                resp.prepayId = intent.getStringExtra("_wxapi_payresp_prepayid");
                resp.extData = intent.getStringExtra("_wxapi_payresp_extdata");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
