// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package h.c.b.b.f.a;

import android.content.Context;

/** Makes the ad loader builder for an ad unit. */
public class rf2 extends yf2<ig2> {

    public rf2(of2 clientFactory, Context context, String adUnitId, la adapterCreator) {
    }

    @Override
    public ig2 a(Context context, boolean remote) {
        return new ig2();
    }
}
