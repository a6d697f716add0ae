// Stand-in for Google Mobile Ads' MobileAds: initialize does nothing (no ad is ever served).
// Part of the plain ads stand-in.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
