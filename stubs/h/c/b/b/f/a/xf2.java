// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package h.c.b.b.f.a;

/** The ads client registry: j is the shared one, b its client factory. */
public class xf2 {

    public static final xf2 j = new xf2();

    public final of2 b = new of2();
}
