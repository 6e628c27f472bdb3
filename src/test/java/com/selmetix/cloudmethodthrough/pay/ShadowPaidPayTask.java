package com.selmetix.cloudmethodthrough.pay;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

import stubserver.AppServer;

/**
 * Makes the Alipay stand-in answer paid, as Alipay does once it took the money, after telling the
 * server replacement so as Alipay tells the real server; a pay order string the server did not hand
 * out is refused (4000).
 */
@Implements(PayTask.class)
public class ShadowPaidPayTask {

    public static AppServer server;

    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", server.confirmPayment(orderInfo) ? "9000" : "4000");
        return result;
    }
}
