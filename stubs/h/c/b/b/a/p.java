// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package h.c.b.b.a;

/** The video controller of a native ad. */
public class p {

    /** Whether the ad has video content. */
    public boolean a() {
        return false;
    }

    public void a(a callback) {
    }

    /** The video lifecycle callbacks: a() video ended. */
    public static abstract class a {

        public void a() {
        }
    }
}
