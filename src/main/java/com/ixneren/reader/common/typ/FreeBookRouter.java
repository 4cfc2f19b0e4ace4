package com.ixneren.reader.common.typ;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.ui.activity.TodayFreeActivity;

import java.util.regex.Pattern;

/**
 * 今日免费页；地址中的数字是男女频道
 */
public class FreeBookRouter extends Router {
    private static String[] ROUTER_TABLE;
    private static final String TODAY_FREE = "kpath://free/\\d+";

    static {
        ROUTER_TABLE = new String[]{TODAY_FREE};
    }

    public FreeBookRouter() {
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
            case TODAY_FREE:
                intent = new Intent(context, TodayFreeActivity.class);
                // Integer.parseInt throws NumberFormatException if the digits exceed int range.
                intent.putExtra(TodayFreeActivity.INTENT_SEX, Integer.parseInt(getUriNumberParam(uri)));
                break;
            default:
                intent = null;
                break;
        }
        return intent;
    }
}
