// Stand-in for com.huawei.android.hms.agent.HMSAgent (Huawei HMS agent): every payment is cancelled by the user.
package com.huawei.android.hms.agent;

import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;

public class HMSAgent {

    public static class Pay {

        public static final int PAY_STATE_CANCEL = 30000;

        /** Answers on the main thread, like the agent. */
        public static void pay(PayReq payReq, final PayHandler handler) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(PAY_STATE_CANCEL, null);
                }
            });
        }
    }
}
