// Stand-in for com.huawei.android.hms.agent.pay.PaySignUtil (Huawei HMS agent): no payment succeeds, so no result signature is ever valid.
package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.pay.PayResultInfo;

public class PaySignUtil {

    public static boolean checkSign(PayResultInfo result, String publicKey) {
        return false;
    }
}
