// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package com.google.android.gms.ads.formats;

/** The native ad. */
public class NativeAd {

    public static abstract class Image {
    }
}
