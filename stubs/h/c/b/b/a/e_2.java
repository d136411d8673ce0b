// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package h.c.b.b.a;

import java.util.ArrayList;
import java.util.List;

/** The ad request: d holds the test device ids. */
public class e_2 {

    public final List<String> d = new ArrayList<>();

    /** The request builder: a is the request it builds. */
    public static class a {

        public final e_2 a = new e_2();

        public e_2 a() {
            return a;
        }
    }
}
