package com.ixneren.reader.common.typ;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.ui.activity.BookDetailActivity;

import java.util.regex.Pattern;

public class BookRouter extends Router {
    private static String[] ROUTER_TABLE;
    private static final String BOOK_DETAIL = "kpath://book/\\d+";

    static {
        ROUTER_TABLE = new String[]{BOOK_DETAIL};
    }

    public BookRouter() {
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
            case BOOK_DETAIL:
                String bookId = getUriNumberParam(uri);
                intent = new Intent(context, BookDetailActivity.class);
                intent.putExtra("bookId", bookId);
                break;
            default:
                intent = null;
                break;
        }
        return intent;
    }
}
