package com.ixneren.reader.common.typ;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.ui.activity.FinishedBooksActivity;
import com.ixneren.reader.ui.activity.FinishedBooksMoreActivity;

import java.util.regex.Pattern;

/**
 * 单本特卖页和它的分类列表；分类列表不带入口名时选中第一项
 */
public class FinishedBooksRouter extends Router {
    private static String[] ROUTER_TABLE;
    /**
     * As a regex, the trailing ? makes only the slash optional.
     */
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
                intent = new Intent(context, FinishedBooksActivity.class);
                break;
            case FINISHED_MORE:
                intent = new Intent(context, FinishedBooksMoreActivity.class);
                // Integer.parseInt throws NumberFormatException when the number is beyond int
                // range, such as any value above 2147483647.
                intent.putExtra("type", Integer.parseInt(getUriNumberParam(uri)));
                intent.putExtra("sortName", "");
                break;
            default:
                intent = null;
                break;
        }
        return intent;
    }
}
