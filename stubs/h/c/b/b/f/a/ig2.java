// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package h.c.b.b.f.a;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzadm;

/** The ad loader builder. */
public class ig2 {

    /** Adds the unified native ad listener. */
    public void a(u4 listener) throws RemoteException {
    }

    /** Sets the native ad options. */
    public void a(zzadm options) throws RemoteException {
    }

    /** Builds the loader; here the builder itself stands for it. */
    public ig2 E0() throws RemoteException {
        return this;
    }
}
