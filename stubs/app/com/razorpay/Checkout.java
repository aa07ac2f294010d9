/*
 * Stand-in for Razorpay Checkout (com.razorpay:checkout), which the registry does not serve.
 * Billing is not rebuilt: open() takes no payment and answers the opening Activity (a
 * PaymentResultListener) with onPaymentError, "unpaid". Only a test's own call to
 * answerPaidForTest makes the next open() answer onPaymentSuccess with the given payment id.
 */
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public class Checkout {
    /** Error code passed with the unpaid answer (the user did not complete a payment). */
    private static final int PAYMENT_NOT_MADE = 0;

    private static String paidForTestId;

    private String keyId;

    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    /**
     * Answers the activity on the main thread, after this call returns, as the real checkout
     * screen would.
     */
    public void open(final Activity activity, final JSONObject options) {
        if (!(activity instanceof PaymentResultListener)) {
            throw new IllegalArgumentException("The activity must implement PaymentResultListener");
        }
        final PaymentResultListener listener = (PaymentResultListener) activity;
        final String paymentId = paidForTestId;
        paidForTestId = null;
        Log.i("Checkout", "Checkout opened with key " + keyId + ": " + options);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paymentId != null) {
                    listener.onPaymentSuccess(paymentId);
                } else {
                    listener.onPaymentError(PAYMENT_NOT_MADE, "Payment not made");
                }
            }
        });
    }

    /**
     * For tests only: the next open() answers as paid, with this payment id.
     */
    public static void answerPaidForTest(String paymentId) {
        paidForTestId = paymentId;
    }
}
