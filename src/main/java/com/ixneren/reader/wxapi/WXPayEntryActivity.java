/*
 * WeChat payment result callback. onCreate passes the launching intent to the WXAPI handler, which
 * calls onResp on this activity, and then finishes at once. onResp turns the stored payment type
 * into a dialog type and posts it with the response's extData on EventBus for the screen that
 * started the payment.
 */
package com.ixneren.reader.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ixneren.reader.support.OtherPayTypeDialogEvent;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.WxApiProvider;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调页：把结果以OtherPayTypeDialogEvent交给发起支付的页面（extData里带的页面名）后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent calls onResp synchronously, so the event is posted before finish() closes
        // this invisible activity.
        WxApiProvider.createWxApi(this).handleIntent(getIntent(), this);
        finish();
    }

    /**
     * 支付前已存入PAY_DIALOG_TYPE（1充值 2包月 3打赏 7喇叭），失败或取消时弹窗类型加3（喇叭为8）
     */
    @Override
    public void onResp(BaseResp resp) {
        int payDialogType = PreferenceUtils.getInstance().getInt("PAY_DIALOG_TYPE");
        OtherPayTypeDialogEvent event = new OtherPayTypeDialogEvent();
        // For example, type 2 gives 2 on success and 5 on failure or cancel. Type 7 gives 8
        // instead of 10. The second argument is always the stored type, unchanged.
        event.setOtherPayType(resp.errCode == BaseResp.ERR_OK ? payDialogType : payDialogType == 7 ? 8 : payDialogType + 3,
                payDialogType, ((PayResp) resp).extData);
        EventBus.getDefault().post(event);
    }
}
