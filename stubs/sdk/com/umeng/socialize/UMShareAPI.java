// Stand-in for the Umeng social SDK (com.umeng.socialize, not served): third-party sign-in (QQ, WeChat); every sign-in answers cancelled.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
    }
}
