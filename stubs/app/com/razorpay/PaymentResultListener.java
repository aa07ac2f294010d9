/*
 * Stand-in for Razorpay Checkout's PaymentResultListener (com.razorpay:checkout), which the
 * registry does not serve. The Activity that opens a Checkout implements it to hear the result.
 */
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentId);

    void onPaymentError(int code, String description);
}
