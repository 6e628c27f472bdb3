// Stand-in for the Alipay payment SDK, which no registry serves. It takes no payment:
// every payV2 call answers "6001" (payment not completed).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String STATUS_NOT_COMPLETED = "6001";
    private static final String MEMO_NOT_COMPLETED = "支付未完成";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_NOT_COMPLETED);
        result.put("memo", MEMO_NOT_COMPLETED);
        result.put("result", "");
        return result;
    }
}
