// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package com.google.android.gms.ads;

/** The ad listener. */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
