package com.ixneren.reader.common.typ;

import android.content.Context;
import android.content.Intent;

import java.util.regex.Pattern;

/**
 * 公告列表等它能打开的作者页进入构建，这里按类名打开
 */
public class NoticeRouter extends Router {
    private static String[] ROUTER_TABLE;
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
        switch (p.pattern()) {
            case NOTICE_LIST:
                intent = new Intent().setClassName(context, "com.ixneren.reader.ui.activity.NoticeCenterActivity");
                break;
            default:
                intent = null;
                break;
        }
        return intent;
    }
}
