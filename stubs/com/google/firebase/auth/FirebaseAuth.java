// Stand-in for Firebase Auth's FirebaseAuth: one per process, nobody signed in at start.
// signInWithCredential signs in the identity of the Google id token inside the credential: the uid
// is derived from the token (the same token always gives the same uid), the email is that of the
// Google account the sign-in stand-in issued the token for. signOut clears it.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null) throw new NullPointerException("credential must not be null");
        if (credential.idToken == null || credential.idToken.isEmpty()) {
            return Tasks.forException(new Exception("The sign-in stand-in signs in with a Google id token only."));
        }
        final FirebaseUser user = new FirebaseUser(uidFor(credential.idToken),
                GoogleSignInAccount.emailForIdToken(credential.idToken));
        synchronized (this) {
            currentUser = user;
        }
        // The task comes back already complete, with currentUser already set, unlike Firebase,
        // where sign-in finishes asynchronously.
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** 28 characters, like the service's uids, from a hash of the id token. */
    private static String uidFor(String idToken) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(idToken.getBytes(StandardCharsets.UTF_8));
            String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            StringBuilder uid = new StringBuilder();
            for (int i = 0; i < 28; i++) uid.append(alphabet.charAt((hash[i] & 0xff) % alphabet.length()));
            return uid.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
