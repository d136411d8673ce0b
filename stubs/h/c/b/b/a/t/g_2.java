// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package h.c.b.b.a.t;

import h.c.b.b.a.p;

/** The unified native ad: a() body, b() call to action, c() headline, d() video controller. */
public abstract class g_2 {

    public abstract String a();

    public abstract String b();

    public abstract String c();

    public abstract p d();

    /** Called when a unified native ad has loaded. */
    public interface a {
        void a(g_2 nativeAd);
    }
}
