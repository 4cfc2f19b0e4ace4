package com.ixneren.reader.common.typ;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.ui.activity.AuthorPageActivity;

import java.util.regex.Pattern;

/**
 * 作者页；地址中的数字是作者id
 */
public class AuthorRouter extends Router {
    private static String[] ROUTER_TABLE;
    /**
     * \d+ requires at least one digit after the slash.
     */
    private static final String AUTHOR_PAGE = "kpath://author/\\d+";

    static {
        ROUTER_TABLE = new String[]{AUTHOR_PAGE};
    }

    public AuthorRouter() {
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
            case AUTHOR_PAGE:
                intent = new Intent(context, AuthorPageActivity.class);
                // The value from getUriNumberParam is stored as returned, without parsing it to an
                // int.
                intent.putExtra(AuthorPageActivity.INTENT_ID, getUriNumberParam(uri));
                break;
            default:
                intent = null;
                break;
        }
        return intent;
    }
}
