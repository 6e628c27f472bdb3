/*
 * Declares one payment method: pay with a request, then report success through the nested
 * callback, which has no failure counterpart.
 */
package com.selmetix.cloudmethodthrough.pay;

import com.selmetix.cloudmethodthrough.bean.RequestPayBean;

/**
 * 支付方式
 */
public interface IPay {

    void pay(RequestPayBean requestPayBean, onPaySuccessListener listener);

    interface onPaySuccessListener {
        void onPaySuccess();
    }
}
