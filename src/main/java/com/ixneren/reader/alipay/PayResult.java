/*
 * Keeps only the resultStatus entry of the raw map; a null map leaves the status null.
 */
package com.ixneren.reader.alipay;

import java.util.Map;

/**
 * 支付宝PayTask.payV2返回的结果，resultStatus为9000表示支付成功
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
