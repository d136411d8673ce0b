// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package h.c.b.b.d;

import android.os.IBinder;

/** The object wrapper interface. */
public interface a {

    /** Its binder stub: only a local wrapper can be had here. */
    abstract class a_2 {

        public static a a(IBinder binder) {
            return binder instanceof a ? (a) binder : null;
        }
    }
}
