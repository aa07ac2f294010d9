// Stand-in for Firebase Auth's PhoneAuthProvider, which the registry does not serve. Each
// verifyPhoneNumber makes a new random 6-digit code for the number and delivers it as an SMS
// would reach a user of this machine: in the log (Log.i, tag "FirebaseAuthStandIn"); then
// onCodeSent runs on the main thread. Only that verification id with that code signs in; there
// is no automatic verification.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class PhoneAuthProvider {

    private static final String TAG = "FirebaseAuthStandIn";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** verification id -> {phone number, code}, until signed in with */
    private static final Map<String, String[]> PENDING = new HashMap<>();
    private static final Map<String, String> LAST_CODE = new HashMap<>();

    private PhoneAuthProvider() {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken forceResendingToken) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        final OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        Handler main = new Handler(Looper.getMainLooper());
        if (!options.phoneNumber.matches("\\+[1-9][0-9]{6,14}")) {
            main.post(() -> callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_PHONE_NUMBER", "The format of the phone number provided is incorrect. Please enter the phone number in a format that can be parsed into E.164 format.")));
            return;
        }
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1_000_000));
        synchronized (PENDING) {
            PENDING.put(verificationId, new String[] {options.phoneNumber, code});
            LAST_CODE.put(options.phoneNumber, code);
        }
        Log.i(TAG, "SMS to " + options.phoneNumber + ": " + code + " is your verification code.");
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** For tests only: the last code sent to the number (as "+91..."), or null. */
    public static String getLastCodeSent(String phoneNumber) {
        synchronized (PENDING) {
            return LAST_CODE.get(phoneNumber);
        }
    }

    /** The phone number that the credential verifies; its verification is used up. */
    static String redeem(PhoneAuthCredential credential) throws FirebaseAuthInvalidCredentialsException {
        synchronized (PENDING) {
            String[] pending = PENDING.get(credential.verificationId);
            if (pending == null) {
                throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_ID",
                        "The verification ID used to create the phone auth credential is invalid.");
            }
            if (!pending[1].equals(credential.smsCode)) {
                throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                        "The sms verification code used to create the phone auth credential is invalid. Please resend the verification code sms and be sure to use the verification code provided by the user.");
            }
            PENDING.remove(credential.verificationId);
            return pending[0];
        }
    }
}
