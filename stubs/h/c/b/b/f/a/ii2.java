// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package h.c.b.b.f.a;

import android.content.Context;

/** The mobile ads setup. */
public class ii2 {

    public static final ii2 instance = new ii2();

    public static ii2 b() {
        return instance;
    }

    /** Initializes the SDK with the app id. */
    public void a(Context context, String appId, Object settings) {
    }
}
