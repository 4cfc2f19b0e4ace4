// Stand-in for com.huawei.hms.support.api.pay.PayResultInfo (Huawei HMS pay): the result of a paid request.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
}
