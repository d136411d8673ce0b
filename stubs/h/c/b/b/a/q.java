// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package h.c.b.b.a;

/** The video options. */
public class q {

    public q(a builder, Object unused) {
    }

    /** The video options builder: a starts muted. */
    public static class a {

        public boolean a;
    }
}
