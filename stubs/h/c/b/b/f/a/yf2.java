// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package h.c.b.b.f.a;

import android.content.Context;

/** A task that makes a T for a context. */
public abstract class yf2<T> {

    public abstract T a(Context context, boolean remote);
}
