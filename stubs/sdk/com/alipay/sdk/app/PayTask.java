// Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK): the user cancels (6001); only a test may put a paying user in its place.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** What the user does on Alipay's pay sheet: answers {resultStatus, result, memo}. */
    public interface User {
        Map<String, String> pay(String orderInfo);
    }

    public static final User CANCELS = orderInfo -> {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    };

    public static User user = CANCELS;

    public PayTask(Activity activity) {
    }

    /** Blocks like the real SDK. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return user.pay(orderInfo);
    }
}
