// Stand-in for com.huawei.hms.support.api.entity.pay.PayReq (Huawei HMS pay): the request built from an order.
package com.huawei.hms.support.api.entity.pay;

public class PayReq {

    public String applicationID;
    public String merchantId;
    public String requestId;
    public String amount;
    public String sign;
}
