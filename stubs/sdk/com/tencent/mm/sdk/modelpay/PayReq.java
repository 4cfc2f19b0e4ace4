// Stand-in for com.tencent.mm.sdk.modelpay.PayReq (WeChat SDK): the pay request the app builds from its order.
package com.tencent.mm.sdk.modelpay;

public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
