// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package h.c.b.b.f.a;

/** An ad value type the app only passes around. */
public class b02 {
}
