// Stand-in for Firebase Auth's FirebaseUser: the signed-in identity, a uid derived from the
// Google id token and the Google account's email. Part of the plain sign-in stand-in.
package com.google.firebase.auth;

/**
 * Concrete here; Firebase's FirebaseUser is abstract.
 */
public class FirebaseUser {
    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return "FirebaseUser(uid=" + uid + ", email=" + email + ")";
    }
}
