/*
 * Clickable span holding a context and a url. A tap hands both to TypeParse.parseTarget, which
 * decides how the link opens.
 */
package com.ixneren.reader.view.webview;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixneren.reader.common.typ.TypeParse;

/**
 * 书评里的网址，点击交给TypeParse打开（网页在应用内打开）
 */
public class LinkSpan extends ClickableSpan {

    /**
     * Kept for the span's lifetime, and used only when it is clicked.
     */
    private Context context;
    private String url;

    public LinkSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        TypeParse.parseTarget(context, url);
    }
}
