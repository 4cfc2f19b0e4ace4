// Stand-in for com.tencent.mm.sdk.modelbase.BaseResp (WeChat SDK): a response WeChat hands back to the app.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
}
