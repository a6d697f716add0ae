// Stand-in for Firebase Auth's AuthResult: the result of a successful sign-in, holding the user.
// Part of the plain sign-in stand-in.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
