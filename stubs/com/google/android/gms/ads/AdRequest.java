// Stand-in for Google Mobile Ads' AdRequest: an empty request built with AdRequest.Builder().build().
// Part of the plain ads stand-in.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
