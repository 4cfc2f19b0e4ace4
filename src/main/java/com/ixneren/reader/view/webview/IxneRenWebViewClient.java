package com.ixneren.reader.view.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixneren.reader.common.typ.TypeParse;

/**
 * WebViewClient of the app's web pages; links open inside the same view, kpath:// links open their screen.
 */
public class IxneRenWebViewClient extends WebViewClient {

    protected Context mContext;

    public IxneRenWebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(TypeParse.PROTOCOL_KPATH)) {
            TypeParse.parseTarget(mContext, url);
            return true;
        }
        return false;
    }
}
