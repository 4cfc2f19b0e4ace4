package com.ixneren.reader.view.webview;

import android.content.Context;
import android.webkit.WebViewClient;

/**
 * WebViewClient of the app's web pages; links open inside the same view.
 */
public class IxneRenWebViewClient extends WebViewClient {

    protected Context mContext;

    public IxneRenWebViewClient(Context context) {
        mContext = context;
    }
}
