/*
 * Shows the server's shelf recommendation page in a WebView with JavaScript turned on. The address
 * is the API base URL plus shelfRecommend.html.
 */
package com.ixneren.reader.ui.fragment.module;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.api.BookApi;

/**
 * “好书推荐”页：服务端的推荐网页
 */
public class BookshelfWebViewModule extends BaseModule {
    @Bind(R.id.webview)
    WebView mWebView;

    @Override
    public int getLayoutResId() {
        return R.layout.module_bookshelf_webview;
    }

    @Override
    protected void configViews() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(BookApi.getBaseUrl() + "shelfRecommend.html");
    }
}
