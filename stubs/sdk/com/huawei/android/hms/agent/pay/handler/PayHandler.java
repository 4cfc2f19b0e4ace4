// Stand-in for com.huawei.android.hms.agent.pay.handler.PayHandler (Huawei HMS agent): the pay callback.
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

public interface PayHandler {

    void onResult(int retCode, PayResultInfo payResultInfo);
}
