package com.ixneren.reader.common.typ;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.ui.activity.BookClassifyActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

public class SortRouter extends Router {
    private static String[] ROUTER_TABLE;
    private static final String TAG_LIST = "kpath://category";

    static {
        ROUTER_TABLE = new String[]{TAG_LIST};
    }


    public SortRouter() {
        super(ROUTER_TABLE);
    }

    @Override
    public Intent matchTarget(Context context, String uri) {
        Intent intent= null;
        try {
            // If decoding fails, uri stays unchanged. "utf-8" is always supported, so this path is
            // not expected to run.
            uri = URLDecoder.decode(uri, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }

        Pattern p = matchPattern(uri);
        if (p == null) {
            return null;
        }


        // No default is needed: the table's only pattern is TAG_LIST, so a non-null p always hits
        // this case.
        switch (p.pattern()) {
            case TAG_LIST:
                intent = new Intent(context, BookClassifyActivity.class);
                break;
        }
        return intent;
    }
}
