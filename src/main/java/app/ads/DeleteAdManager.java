/*
 * Singleton wrapper around the delete-flow interstitial. Unlike the other managers, its ad
 * listener is attached once in init and reads the callback field, so showAd only stores the
 * caller's listener before showing. After every close the stored callback runs and the next ad is
 * requested.
 */
package app.ads;

import android.content.Context;

import com.sydetor.fb.insta.downloader.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class DeleteAdManager {

    public static DeleteAdManager instance;
    public InterstitialAd interstitialAd;
    /**
     * Set by each showAd call and kept afterwards; a null value makes a close only reload.
     */
    public OnDeleteAdClosedListener callback;

    public static DeleteAdManager getInstance() {
        if (instance == null) {
            instance = new DeleteAdManager();
        }
        return instance;
    }

    public void init(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_ads_full_delete));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (callback != null) {
                    callback.onAdClosed();
                }
                loadInterstitial();
            }



            // Load failures are ignored; the next load starts only from a later close or from
            // showAd's no-ad branch.
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });
        loadInterstitial();
    }

    public final void loadInterstitial() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            // Plain request; unlike the other managers, it adds no test device.
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    public void showAd(OnDeleteAdClosedListener listener) {
        callback = listener;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else if (listener != null) {
            listener.onAdClosed();
            loadInterstitial();
        }
    }

    public interface OnDeleteAdClosedListener {
        void onAdClosed();
    }
}
