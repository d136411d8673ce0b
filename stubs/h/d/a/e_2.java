// Stand-in for the runtime-permission library the app was built with, which cannot be had here: no registry here serves it.
package h.d.a;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Runtime permission requests, checked at once: no dialog is shown. */
public class e_2 {

    public static b a(Activity activity) {
        return new b(activity);
    }

    /** A permission request: a the listener, b the permissions, c_3 the denied message. */
    public static class b {

        public final Activity activity;
        public h.d.a.b a;
        public String[] b;
        public String c_3;

        public b(Activity activity) {
            this.activity = activity;
        }

        public void a() {
            List<String> denied = new ArrayList<>();
            for (String permission : b) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                a.a();
            } else {
                Toast.makeText(activity, c_3, Toast.LENGTH_SHORT).show();
                a.a(denied);
            }
        }
    }
}
