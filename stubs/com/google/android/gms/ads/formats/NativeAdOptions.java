// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/** The native ad options. */
public class NativeAdOptions {

    public static class Builder {

        public VideoOptions videoOptions;

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
