// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package h.c.b.b.a.t;

import h.c.b.b.a.q;

/** The native ad options. */
public class b {

    /** The native ad options builder: e is the video options. */
    public static class a {

        public q e;

        public b a() {
            return new b();
        }
    }
}
