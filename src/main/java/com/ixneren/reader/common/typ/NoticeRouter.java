/*
 * Single-entry router: when the notice pattern matches, it returns an intent for
 * NoticeCenterActivity without extras; otherwise it returns null.
 */
package com.ixneren.reader.common.typ;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.ui.activity.NoticeCenterActivity;

import java.util.regex.Pattern;

/**
 * kpath://jump/notice打开公告中心
 */
public class NoticeRouter extends Router {
    private static String[] ROUTER_TABLE;
    /**
     * Has no regex metacharacters, so as a pattern it stands for exactly this text.
     */
    private static final String NOTICE_LIST = "kpath://jump/notice";

    static {
        ROUTER_TABLE = new String[]{NOTICE_LIST};
    }

    public NoticeRouter() {
        super(ROUTER_TABLE);
    }

    @Override
    public Intent matchTarget(Context context, String uri) {
        Intent intent;
        Pattern p = matchPattern(uri);
        if (p == null) {
            return null;
        }
        // Only the one constant can come back here; the default branch keeps the return value null
        // for anything else.
        switch (p.pattern()) {
            case NOTICE_LIST:
                intent = new Intent(context, NoticeCenterActivity.class);
                break;
            default:
                intent = null;
                break;
        }
        return intent;
    }
}
