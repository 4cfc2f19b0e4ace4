/*
 * Acts as a PayTask.User that accepts the payment: it reads out_trade_no, total_amount and
 * notify_url from the order string, POSTs a form with trade_status TRADE_SUCCESS for that order to
 * notify_url, and only then returns resultStatus 9000 with the order string.
 */
package com.ixneren.reader;

import android.net.Uri;

import com.alipay.sdk.app.PayTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A user who pays on the Alipay stand-in's sheet (tests only): Alipay sends the order's notify_url the paid notice,
 * then answers 9000.
 */
public class AlipayPays implements PayTask.User {

    @Override
    public Map<String, String> pay(String orderInfo) {
        // Prefixing ? lets Uri parse the order string as a query, e.g. a=1&b=2 becomes ?a=1&b=2
        // with parameters a and b.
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
            // Reading the response code waits for the server's answer, so the notice is handled
            // before pay returns.
            c.getResponseCode();
        } catch (IOException e) {
            // Any I/O failure becomes an unchecked exception, so 9000 is never returned for an
            // unsent notice.
            throw new IllegalStateException(e);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", orderInfo);
        result.put("memo", "");
        return result;
    }
}
