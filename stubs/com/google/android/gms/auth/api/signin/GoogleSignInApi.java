// Stand-in for Google sign-in's GoogleSignInApi (reached as Auth.GoogleSignInApi): the sign-in
// Intent to start for a result, reading that result back, and sign-out.
// Part of the plain sign-in stand-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface GoogleSignInApi {
    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);

    PendingResult<Status> signOut(GoogleApiClient client);
}
