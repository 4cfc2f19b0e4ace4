package com.ixneren.reader.common.typ;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.ui.activity.TopicActivity;

import java.util.regex.Pattern;

public class TopicRouter extends Router {
    private static String[] ROUTER_TABLE;
    private static final String TOPIC_LIST = "kpath://topic/";

    static {
        ROUTER_TABLE = new String[]{TOPIC_LIST};
    }

    public TopicRouter() {
        super(ROUTER_TABLE);
    }

    @Override
    public Intent matchTarget(Context context, String uri) {
        Intent intent;
        Pattern p = matchPattern(uri);
        if (p == null) {
            return null;
        }
        // p.pattern() is the matched table entry's text, compared against the single constant.
        switch (p.pattern()) {
            case TOPIC_LIST:
                intent = new Intent(context, TopicActivity.class);
                break;
            default:
                intent = null;
                break;
        }
        return intent;
    }
}
