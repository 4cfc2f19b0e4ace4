/*
 * Lazily created singleton that turns an order result into a PayReq and starts payment through
 * HMSAgent. When the result arrives, it reads the dialog type stored before payment, marks failure
 * by shifting that type, and posts the outcome on the default EventBus.
 */
package com.ixneren.reader.common;

import android.app.Activity;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.ixneren.reader.model.OrderInfoResult;
import com.ixneren.reader.support.OtherPayTypeDialogEvent;
import com.ixneren.reader.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * 华为支付：用下单结果拉起HMS支付，结果以OtherPayTypeDialogEvent通知发起支付的页面
 */
public class HMSServiceManager {

    private static HMSServiceManager instance;

    /**
     * synchronized makes the lazy check-and-create atomic, so concurrent first calls share one
     * instance.
     */
    public static synchronized HMSServiceManager getInstance() {
        if (instance == null) {
            instance = new HMSServiceManager();
        }
        return instance;
    }

    public PayReq createPayReq(OrderInfoResult.DataBean data) {
        PayReq payReq = new PayReq();
        payReq.applicationID = data.appid;
        payReq.merchantId = data.partnerid;
        payReq.requestId = data.prepayid;
        // total_fee is divided by 100 and formatted to two decimals with Locale.US, so the
        // separator is always a dot; for example, 1999 becomes 19.99.
        payReq.amount = String.format(Locale.US, "%.2f", data.total_fee / 100f);
        payReq.sign = data.sign;
        return payReq;
    }

    /**
     * 支付前已存入PAY_DIALOG_TYPE（1充值 2包月 3打赏），失败时弹窗类型加3
     */
    public void pay(final Activity activity, OrderInfoResult.DataBean data) {
        HMSAgent.Pay.pay(createPayReq(data), new PayHandler() {
            @Override
            public void onResult(int retCode, PayResultInfo payResultInfo) {
                // Read when the result arrives, not when paying starts, so the stored type must
                // still hold the value written before this payment.
                int payDialogType = PreferenceUtils.getInstance().getInt("PAY_DIALOG_TYPE");
                OtherPayTypeDialogEvent event = new OtherPayTypeDialogEvent();
                // A zero retCode with a non-null result counts as success. Anything else shifts
                // the type by 3, so a failed type 2 is posted as 5. The event also carries the
                // original type and the activity's class name.
                event.setOtherPayType(retCode == 0 && payResultInfo != null ? payDialogType : payDialogType + 3,
                        payDialogType, activity.getClass().getName());
                EventBus.getDefault().post(event);
            }
        });
    }
}
