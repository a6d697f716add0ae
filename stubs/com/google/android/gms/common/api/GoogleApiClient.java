// Stand-in for Google Play services' GoogleApiClient: built with Builder(context)
// .enableAutoManage(activity, listener).addApi(api, options).build(); it stands for a client that
// is always connected, so the listener is never called. Part of the plain sign-in stand-in.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    private GoogleApiClient() {
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        public Builder(Context context) {
            if (context == null) throw new NullPointerException("context must not be null");
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            if (activity == null) throw new NullPointerException("activity must not be null");
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            if (api == null) throw new NullPointerException("api must not be null");
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
