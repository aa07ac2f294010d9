// Stand-in for Firebase Auth's FirebaseAuth, which the registry does not serve: phone sign-in
// against PhoneAuthProvider's one-time codes. The signed-in user is kept in this stand-in's own
// SharedPreferences file ("firebase_auth_standin"), so it outlives app restarts as with the real
// SDK; each phone number keeps one uid across sign-ins.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

public class FirebaseAuth {

    private static final String PREFS = "firebase_auth_standin";
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    /** The signed-in user, or null. */
    public FirebaseUser getCurrentUser() {
        SharedPreferences prefs = prefs();
        String uid = prefs.getString("uid", null);
        return uid == null ? null : new FirebaseUser(uid, prefs.getString("phone_number", null));
    }

    public void signOut() {
        prefs().edit().remove("uid").remove("phone_number").commit();
    }

    /** Succeeds only with the verification id and the code that verifyPhoneNumber sent. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String phoneNumber;
        try {
            phoneNumber = PhoneAuthProvider.redeem((PhoneAuthCredential) credential);
        } catch (FirebaseAuthInvalidCredentialsException e) {
            return Tasks.forException(e);
        }
        SharedPreferences prefs = prefs();
        String uid = prefs.getString("uid_of:" + phoneNumber, null);
        if (uid == null) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 28; i++) b.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
            uid = b.toString();
        }
        prefs.edit().putString("uid_of:" + phoneNumber, uid).putString("uid", uid)
                .putString("phone_number", phoneNumber).commit();
        final FirebaseUser user = new FirebaseUser(uid, phoneNumber);
        return Tasks.forResult(() -> user);
    }

    private static SharedPreferences prefs() {
        return appContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Context appContext() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException notInitialised) {
            try {
                return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No application context for the auth stand-in", e);
            }
        }
    }
}
