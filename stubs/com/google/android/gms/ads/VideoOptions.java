// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package com.google.android.gms.ads;

/** The video options. */
public class VideoOptions {

    public VideoOptions(Builder builder, Object unused) {
    }

    public static class Builder {

        public boolean startMuted;
    }
}
