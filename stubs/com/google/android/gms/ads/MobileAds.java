// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package com.google.android.gms.ads;

import android.content.Context;

/** The mobile ads setup. */
public class MobileAds {

    /** Initializes the SDK with the app id. */
    public static void initialize(Context context, String appId) {
    }
}
