// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.formats.NativeAdOptions;

/** The native ad options in the form the loader builder takes. */
public class zzadm {

    public zzadm(NativeAdOptions options) {
    }
}
