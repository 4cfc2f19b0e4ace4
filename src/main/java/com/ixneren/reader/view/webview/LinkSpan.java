package com.ixneren.reader.view.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 书评里的网址，点击用浏览器打开
 */
public class LinkSpan extends ClickableSpan {

    private Context context;
    private String url;

    public LinkSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
