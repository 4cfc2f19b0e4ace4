package com.ixneren.reader.common.typ;

import android.content.Context;
import android.content.Intent;

import java.util.regex.Pattern;

public class TagRouter extends Router {
    private static String[] ROUTER_TABLE;
    /**
     * The greedy (.*) lets the tag value hold ampersands: for tag=a&b&official=1 it captures
     * "a&b".
     */
    private static final String TAG = "typ://tag/(\\d+)\\?tag=(.*)&official=(\\d+)";

    static {
        ROUTER_TABLE = new String[]{TAG};
    }

    public TagRouter() {
        super(ROUTER_TABLE);
    }

    @Override
    public Intent matchTarget(Context context, String uri) {
        Pattern p = matchPattern(uri);
        if (p == null) return null;

        switch (p.pattern()) {
            case TAG:

        }
        return null;
    }
}
