// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package h.c.b.b.a.t;

/** The native ad. */
public class a {

    /** A native ad image. */
    public static abstract class a_2 {
    }
}
