// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

/** The unified native ad. */
public abstract class UnifiedNativeAd {

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getHeadline();

    public abstract VideoController getVideoController();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd);
    }
}
