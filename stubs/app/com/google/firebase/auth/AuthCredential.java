// Stand-in for Firebase Auth's AuthCredential, which the registry does not serve: what
// FirebaseAuth.signInWithCredential takes.
package com.google.firebase.auth;

public abstract class AuthCredential {
    AuthCredential() {
    }
}
