// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk is not served), a billing service. No
// payment can be made, so pay() answers the result of a payment the user cancelled
// (resultStatus 6001). Only test code may switch it to answer paid (resultStatus 9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** For tests only: a test in this package sets it to make pay() answer paid. The app never sets it. */
    static volatile boolean paidForTests;

    public PayTask(Activity activity) {
    }

    /** Answers the payment result string for the order; called off the main thread. */
    public String pay(String orderInfo, boolean showLoading) {
        if (paidForTests) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={支付已取消};result={}";
    }
}
