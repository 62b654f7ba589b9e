/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, written for this app from its callers
 * (the alpayAuthTask methods of the order / recharge activities). Not the library's own code.
 * A plain stand-in: no payment is made. payV2 answers "not paid" (resultStatus 6001, user
 * cancelled) unless a test has set the answer for the next call with answerNextWith.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** The orderInfo of the last payV2 call, for tests. */
    public static volatile String lastOrderInfo;

    private static Map<String, String> nextAnswer;

    public PayTask(Activity activity) {
    }

    /** Test hook: the next payV2 call returns a copy of {@code answer}; later calls are unpaid again. */
    public static synchronized void answerNextWith(Map<String, String> answer) {
        nextAnswer = answer;
    }

    /**
     * Returns at once with no screen; the real payV2 blocks until the payment ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> answer;
        synchronized (PayTask.class) {
            answer = nextAnswer;
            nextAnswer = null;
        }
        if (answer != null) {
            return new HashMap<>(answer);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
