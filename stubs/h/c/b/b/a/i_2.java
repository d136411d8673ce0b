// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package h.c.b.b.a;

import android.content.Context;

/** The interstitial ad: it is never loaded here. */
public class i_2 {

    public i_2(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Sets the listener; with no ad it is never called. */
    public void a(c listener) {
    }

    /** Loads an ad: there is none to load. */
    public void a(e_2 request) {
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return false;
    }

    /** Whether an ad is loading. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad. */
    public void c() {
    }
}
