/*
 * Stand-in for android-otpview-pinview's listener (com.mukesh), which the registry does not serve:
 * told once the code box holds a full code.
 */
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
