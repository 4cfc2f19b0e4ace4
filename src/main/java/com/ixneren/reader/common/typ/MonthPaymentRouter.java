package com.ixneren.reader.common.typ;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.utils.IntentUtils;

import java.util.regex.Pattern;

public class MonthPaymentRouter extends Router {
    private static String[] ROUTER_TABLE;
    private static final String MONTH_PAYMENT = "kpath://baoyuebs";

    static {
        ROUTER_TABLE = new String[]{MONTH_PAYMENT};
    }

    public MonthPaymentRouter() {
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
            case MONTH_PAYMENT:
                // The intent comes entirely from IntentUtils; this router adds no extras.
                intent = IntentUtils.createMonthlyIntent(context);
                break;
            default:
                intent = null;
                break;
        }
        return intent;
    }
}
