/*
 * Keeps the status, result and memo entries of a payment result map; only the status has a getter,
 * and toString prints all three in braces.
 */
package com.caldelix.retail.zhifubaoapi;

import java.util.Map;

/**
 * The answer of alipay PayTask.payV2: resultStatus ("9000" paid, "6001" cancelled, others not
 * paid), result and memo.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves every field null, and toString then prints null three times.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
