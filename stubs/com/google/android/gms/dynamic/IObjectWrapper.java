// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package com.google.android.gms.dynamic;

import android.os.IBinder;

/** The object wrapper interface. */
public interface IObjectWrapper {

    /** Its binder stub: only a local wrapper can be had here. */
    abstract class Stub {

        public static IObjectWrapper asInterface(IBinder binder) {
            return binder instanceof IObjectWrapper ? (IObjectWrapper) binder : null;
        }
    }
}
