// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package h.c.b.b.f.a;

import h.c.b.b.a.t.g_2;

import java.util.List;

/** The unified native ad's implementation: b the images, c the icon. */
public abstract class j4 extends g_2 {

    public List<h.c.b.b.a.t.a.a_2> b;
    public i2 c;
}
