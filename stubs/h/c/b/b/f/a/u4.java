// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package h.c.b.b.f.a;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** The unified native ad listener in the form the loader builder takes. */
public class u4 {

    public u4(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
    }
}
