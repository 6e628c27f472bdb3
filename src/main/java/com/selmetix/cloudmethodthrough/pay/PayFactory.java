/*
 * Picks a payment path by type and runs it, reporting success through the caller's listener. Type
 * 1 runs the Alipay SDK on a worker thread and reports back on the main thread. Every other type
 * is balance payment, which reports success at once with no further call.
 */
package com.selmetix.cloudmethodthrough.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.utils.ToastUtils;
import com.selmetix.cloudmethodthrough.bean.RequestPayBean;

import java.util.Map;

/**
 * 按支付方式付款：1 支付宝，2 余额（saveOrder 返回 0 时服务端已从余额扣款）
 */
public class PayFactory {

    /**
     * The only resultStatus treated as paid; any other status shows a toast and the listener is
     * not called.
     */
    private static final String ALIPAY_SUCCESS = "9000";

    public static void getPay(int type, Activity activity, RequestPayBean requestPayBean, IPay.onPaySuccessListener listener) {
        // Any type other than 1, including unknown ones, falls through to balance payment.
        IPay pay = type == 1 ? new AliPay(activity) : new BalancePay();
        pay.pay(requestPayBean, listener);
    }

    private static class AliPay implements IPay {
        private final Activity activity;

        AliPay(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void pay(final RequestPayBean requestPayBean, final onPaySuccessListener listener) {
            // PayTask blocks, so it runs off the main thread and the result comes back on it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the worker thread; the map is final so the runnable posted to the
                    // main thread can read it.
                    final Map<String, String> result = new PayTask(activity).payV2(requestPayBean.getData(), true);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // A missing resultStatus is null and so counts as not paid.
                            if (ALIPAY_SUCCESS.equals(result.get("resultStatus"))) {
                                listener.onPaySuccess();
                            } else {
                                ToastUtils.showShortToast(activity, "支付未完成");
                            }
                        }
                    });
                }
            }).start();
        }
    }

    private static class BalancePay implements IPay {
        @Override
        public void pay(RequestPayBean requestPayBean, onPaySuccessListener listener) {
            // The listener runs on the caller's thread before pay returns.
            listener.onPaySuccess();
        }
    }
}
