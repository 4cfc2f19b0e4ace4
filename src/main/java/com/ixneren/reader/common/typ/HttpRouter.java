package com.ixneren.reader.common.typ;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.ui.activity.WebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

public class HttpRouter extends Router {
    private static String[] ROUTER_TABLE;
    /**
     * s? admits both http and https, and .+ needs at least one character after the slashes.
     */
    private static final String WEB_PAGE = "https?://.+";
    /**
     * kpath://h5/后面是编码过的网页地址
     */
    private static final String H5_PAGE = "kpath://h5/.+";

    static {
        ROUTER_TABLE = new String[]{WEB_PAGE, H5_PAGE};
    }

    public HttpRouter() {
        super(ROUTER_TABLE);
    }

    @Override
    public Intent matchTarget(Context context, String uri) {
        Intent intent;
        Pattern p = matchPattern(uri);
        if (p == null) {
            return null;
        }
        switch (p.pattern()) {
            case WEB_PAGE:
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra(WebViewActivity.INTENT_ID, uri);
                break;
            case H5_PAGE:
                intent = new Intent(context, WebViewActivity.class);
                try {
                    // Cuts the first PREFIX_URL.length() characters and decodes the rest: %XX
                    // escapes become bytes read as UTF-8 and + becomes a space. A malformed escape
                    // throws IllegalArgumentException, which this method does not catch.
                    intent.putExtra(WebViewActivity.INTENT_ID, URLDecoder.decode(uri.substring(PREFIX_URL.length()), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    intent.putExtra(WebViewActivity.INTENT_ID, uri.substring(PREFIX_URL.length()));
                }
                break;
            default:
                intent = null;
                break;
        }
        return intent;
    }
}
