// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package h.c.b.b.f.a;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.formats.NativeAd;

/** A native ad image: b_3 its drawable. */
public class i2 extends NativeAd.Image {

    public Drawable b_3;
}
