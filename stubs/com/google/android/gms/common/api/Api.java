// Stand-in for Google Play services' Api: a named API that GoogleApiClient.Builder.addApi takes
// with its options (Auth.GOOGLE_SIGN_IN_API). Part of the plain sign-in stand-in.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
