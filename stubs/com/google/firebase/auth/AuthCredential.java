// Stand-in for Firebase Auth's AuthCredential: what GoogleAuthProvider.getCredential makes from a
// Google account's id token, handed to FirebaseAuth.signInWithCredential. Part of the plain
// sign-in stand-in.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;
    final String accessToken;

    AuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
