package com.ixneren.reader.view.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * WebChromeClient of the app's web pages (JS dialogs, pop-up windows).
 */
public class IxneRenWebChromeClient extends WebChromeClient {

    protected Context mContext;

    public IxneRenWebChromeClient(Context context) {
        mContext = context;
    }
}
