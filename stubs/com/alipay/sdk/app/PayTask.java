// Stand-in for the Alipay SDK (billing, not run here): answers unpaid (the user cancelled, 6001)
// unless a test's own call says paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean nextPaid;

    public PayTask(Activity activity) {
    }

    /** A test's own call: the next payment is paid. */
    public static void answerNextPaid() {
        nextPaid = true;
    }

    /**
     * Ignores orderInfo and shows no payment page, unlike the real payV2, which runs the payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", nextPaid ? "9000" : "6001");
        result.put("memo", nextPaid ? "" : "用户中途取消");
        nextPaid = false;
        return result;
    }
}
