// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package com.google.android.gms.ads;

import android.content.Context;

import h.c.b.b.f.a.ig2;

/** The ad loader: it never gets an ad, so its listener is never called. */
public class AdLoader {

    public AdLoader(Context context, ig2 loader) {
    }

    public void loadAd(AdRequest request) {
    }
}
