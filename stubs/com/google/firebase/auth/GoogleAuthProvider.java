// Stand-in for Firebase Auth's GoogleAuthProvider: turns a Google sign-in id token into an
// AuthCredential. Part of the plain sign-in stand-in.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        boolean noIdToken = idToken == null || idToken.isEmpty();
        if (noIdToken && (accessToken == null || accessToken.isEmpty())) {
            throw new IllegalArgumentException("Must specify an idToken or an accessToken.");
        }
        return new AuthCredential(idToken, accessToken);
    }
}
