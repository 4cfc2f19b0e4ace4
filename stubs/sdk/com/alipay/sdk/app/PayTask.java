// Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK): the user cancels (6001) unless a test has set paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Set only by tests: the user pays, and Alipay notifies the order's notify_url before answering. */
    public static boolean paid;

    public PayTask(Activity activity) {
    }

    /** Blocks like the real SDK; answers {resultStatus, result, memo}. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (paid) {
            notifyPaid(orderInfo);
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }

    private static void notifyPaid(String orderInfo) {
        Uri order = Uri.parse("?" + orderInfo);
        String body = "trade_status=TRADE_SUCCESS&out_trade_no=" + Uri.encode(order.getQueryParameter("out_trade_no"))
                + "&total_amount=" + Uri.encode(order.getQueryParameter("total_amount"));
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(order.getQueryParameter("notify_url")).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            c.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
