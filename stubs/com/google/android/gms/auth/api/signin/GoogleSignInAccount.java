// Stand-in for Google sign-in's GoogleSignInAccount: the account the sign-in result carries (id
// token and email). There is no built-in account: the player, a test or the start runner hands one
// back in the result Intent of the sign-in activity with putInto(intent, idToken, email).
// Part of the plain sign-in stand-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class GoogleSignInAccount {
    private static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.api.signin.standin.ID_TOKEN";
    private static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.standin.EMAIL";
    private static final Map<String, String> EMAIL_BY_ID_TOKEN = new HashMap<>();

    private final String idToken;
    private final String email;

    private GoogleSignInAccount(String idToken, String email) {
        this.idToken = idToken;
        this.email = email;
        register(idToken, email);
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Stand-in only: puts a signed-in account into the result Intent of the sign-in activity
     * (the Intent given back to onActivityResult). Returns the same intent.
     */
    public static Intent putInto(Intent intent, String idToken, String email) {
        if (idToken == null || idToken.isEmpty()) throw new IllegalArgumentException("idToken must not be empty");
        register(idToken, email);
        return intent.putExtra(EXTRA_ID_TOKEN, idToken).putExtra(EXTRA_EMAIL, email);
    }

    /** Stand-in only: the account in a sign-in result Intent, or null when it holds none. */
    public static GoogleSignInAccount fromIntent(Intent intent) {
        if (intent == null) return null;
        String idToken = intent.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null || idToken.isEmpty()) return null;
        return new GoogleSignInAccount(idToken, intent.getStringExtra(EXTRA_EMAIL));
    }

    /** Stand-in only: the email of the account an id token was issued for (read by the FirebaseAuth stand-in). */
    public static String emailForIdToken(String idToken) {
        synchronized (EMAIL_BY_ID_TOKEN) {
            return EMAIL_BY_ID_TOKEN.get(idToken);
        }
    }

    private static void register(String idToken, String email) {
        synchronized (EMAIL_BY_ID_TOKEN) {
            EMAIL_BY_ID_TOKEN.put(idToken, email);
        }
    }
}
