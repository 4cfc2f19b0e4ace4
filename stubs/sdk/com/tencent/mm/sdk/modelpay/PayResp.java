// Stand-in for com.tencent.mm.sdk.modelpay.PayResp (WeChat SDK): the pay result, with the request's extData.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public String prepayId;
    public String extData;
}
