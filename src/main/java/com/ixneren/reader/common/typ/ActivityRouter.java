package com.ixneren.reader.common.typ;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.ui.activity.ActivityCenterActivity;

import java.util.regex.Pattern;

public class ActivityRouter extends Router {
    private static String[] ROUTER_TABLE;
    private static final String ACTIVITY_LIST = "typ://activity/";

    static {
        // The table goes to Router's constructor; matchPattern gives back the Pattern for the
        // entry that fits the uri, or null.
        ROUTER_TABLE = new String[]{ACTIVITY_LIST};
    }

    public ActivityRouter() {
        super(ROUTER_TABLE);
    }

    @Override
    public Intent matchTarget(Context context, String uri) {
        Intent intent;
        Pattern p = matchPattern(uri);
        if (p == null) {
            return null;
        }
        // p.pattern() returns the regex text, so comparing it with the constant tells which entry
        // matched.
        switch (p.pattern()) {
            case ACTIVITY_LIST:
                intent = new Intent(context, ActivityCenterActivity.class);
                break;
            default:
                intent = null;
                break;
        }
        return intent;
    }
}
