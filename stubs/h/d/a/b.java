// Stand-in for the runtime-permission library the app was built with, which cannot be had here: no registry here serves it.
package h.d.a;

import java.util.List;

/** The permission request's outcome. */
public interface b {

    /** All permissions are granted. */
    void a();

    /** Some permissions are denied. */
    void a(List<String> deniedPermissions);
}
