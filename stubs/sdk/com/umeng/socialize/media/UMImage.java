// Stand-in for the Umeng social SDK (com.umeng.socialize, not served): a shared image by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }
}
