/*
 * Singleton wrapper around the download-flow interstitial, built like the interstitial part of
 * AdManager. init creates the ad from its string resource and starts a load, and loadInterstitial
 * requests only when nothing is loading or loaded. showAd shows the ad or runs the listener at
 * once.
 */
package app.ads;

import android.content.Context;

import com.sydetor.fb.insta.downloader.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class DownloadAdManager {

    public static DownloadAdManager instance;
    /**
     * Null until init; every other method uses it.
     */
    public InterstitialAd interstitialAd;

    public static DownloadAdManager getInstance() {
        if (instance == null) {
            instance = new DownloadAdManager();
        }
        return instance;
    }

    public void init(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_ads_full_download));
        loadInterstitial();
    }

    public final void loadInterstitial() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("4AF4AA0ED5F5C68B68118DC6433D73EC");
            AdRequest adRequest = builder.build();
            interstitialAd.loadAd(adRequest);
        }
    }

    public void showAd(final OnDownloadAdClosedListener listener) {
        // Attached anew on each call, so only the listener from the latest showAd hears the close,
        // which also requests the next ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onAdClosed();
                }
                loadInterstitial();
            }



        });
        // With no ad loaded and a null listener, this path starts no reload.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else if (listener != null) {
            listener.onAdClosed();
            loadInterstitial();
        }
    }

    /**
     * Invoked on close, or immediately when no ad is ready.
     */
    public interface OnDownloadAdClosedListener {
        void onAdClosed();
    }
}
