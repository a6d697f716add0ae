// Stand-in for Google sign-in's Auth entry point: GOOGLE_SIGN_IN_API (for GoogleApiClient.Builder
// .addApi) and GoogleSignInApi. The sign-in Intent (action SIGN_IN_ACTION) is meant to be started
// for a result; its result is the Intent handed back to onActivityResult, read with
// GoogleSignInAccount.fromIntent (put there with GoogleSignInAccount.putInto). Sign-out succeeds at
// once: the stand-in keeps no Google session. Part of the plain sign-in stand-in.
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class Auth {
    /** Stand-in only: the action of the sign-in Intent. */
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final com.google.android.gms.auth.api.signin.GoogleSignInApi GoogleSignInApi =
            new com.google.android.gms.auth.api.signin.GoogleSignInApi() {
                @Override
                public Intent getSignInIntent(GoogleApiClient client) {
                    if (client == null) throw new NullPointerException("client must not be null");
                    return new Intent(SIGN_IN_ACTION);
                }

                @Override
                public GoogleSignInResult getSignInResultFromIntent(Intent data) {
                    GoogleSignInAccount account = GoogleSignInAccount.fromIntent(data);
                    return account != null
                            ? new GoogleSignInResult(account, Status.RESULT_SUCCESS)
                            : new GoogleSignInResult(null, new Status(CommonStatusCodes.CANCELED));
                }

                @Override
                public PendingResult<Status> signOut(GoogleApiClient client) {
                    if (client == null) throw new NullPointerException("client must not be null");
                    return new PendingResult<Status>() {
                        @Override
                        public void setResultCallback(final ResultCallback<? super Status> callback) {
                            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(Status.RESULT_SUCCESS));
                        }
                    };
                }
            };

    private Auth() {
    }
}
