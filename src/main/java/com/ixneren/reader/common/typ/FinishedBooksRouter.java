package com.ixneren.reader.common.typ;

import android.content.Context;
import android.content.Intent;

import java.util.regex.Pattern;

/**
 * 单本特卖页和它的分类列表随单本特卖的页面进入构建，这里按类名打开
 */
public class FinishedBooksRouter extends Router {
    private static String[] ROUTER_TABLE;
    private static final String FINISHED = "kpath://singlesale/?";
    private static final String FINISHED_MORE = "kpath://singlesale/\\d+";

    static {
        ROUTER_TABLE = new String[]{FINISHED, FINISHED_MORE};
    }

    public FinishedBooksRouter() {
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
            case FINISHED:
                intent = new Intent().setClassName(context, "com.ixneren.reader.ui.activity.FinishedBooksActivity");
                break;
            case FINISHED_MORE:
                intent = new Intent().setClassName(context, "com.ixneren.reader.ui.activity.FinishedBooksMoreActivity");
                intent.putExtra("type", Integer.parseInt(getUriNumberParam(uri)));
                break;
            default:
                intent = null;
                break;
        }
        return intent;
    }
}
