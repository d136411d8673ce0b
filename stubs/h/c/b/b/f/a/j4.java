// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package h.c.b.b.f.a;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.List;

/** The unified native ad's implementation: b the images, c the icon. */
public abstract class j4 extends UnifiedNativeAd {

    public List<NativeAd.Image> b;
    public i2 c;
}
