package com.ixneren.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * App pages (VIP privileges, coupon rules, login) shown inside screens and dialogs.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
