// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package h.c.b.b.a;

/** The ad listener: a() closed, a(int) failed to load, d() loaded. */
public abstract class c {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void d() {
    }

    public void e() {
    }
}
