package com.ixneren.reader.common.typ;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.ui.activity.RechargeActivity;

import java.util.regex.Pattern;

public class BalanceRouter extends Router {
    private static String[] ROUTER_TABLE;
    private static final String BALANCE = "kpath://balance";

    static {
        ROUTER_TABLE = new String[]{BALANCE};
    }

    public BalanceRouter() {
        super(ROUTER_TABLE);
    }

    @Override
    public Intent matchTarget(Context context, String uri) {
        Intent intent;
        Pattern p = matchPattern(uri);
        if (p == null) {
            return null;
        }
        // p.pattern() returns the source string the pattern was compiled from, so it equals
        // BALANCE exactly and the case label fires.
        switch (p.pattern()) {
            case BALANCE:
                intent = new Intent(context, RechargeActivity.class);
                break;
            default:
                intent = null;
                break;
        }
        return intent;
    }
}
