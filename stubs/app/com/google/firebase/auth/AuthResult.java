// Stand-in for Firebase Auth's AuthResult, which the registry does not serve: the result of a
// successful sign-in.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
