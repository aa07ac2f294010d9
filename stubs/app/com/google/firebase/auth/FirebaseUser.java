// Stand-in for Firebase Auth's FirebaseUser, which the registry does not serve: the signed-in
// phone user (uid and phone number).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final String uid;
    private final String phoneNumber;

    FirebaseUser(String uid, String phoneNumber) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** Refreshes the user from the sign-in service; the local account never changes remotely. */
    public Task<Void> reload() {
        return Tasks.forResult(null);
    }
}
