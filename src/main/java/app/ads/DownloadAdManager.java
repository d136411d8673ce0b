package app.ads;

import android.content.Context;

import com.sydetor.fb.insta.downloader.R;

import h.c.b.b.a.c;
import h.c.b.b.a.e_2;
import h.c.b.b.a.i_2;

/**
 * Same flow as AdManager, but with its own resource, ad object and listener type.
 */
public class DownloadAdManager {

    public static DownloadAdManager instance;
    public i_2 interstitialAd;

    public static DownloadAdManager getInstance() {
        if (instance == null) {
            instance = new DownloadAdManager();
        }
        return instance;
    }

    public void init(Context context) {
        interstitialAd = new i_2(context);
        interstitialAd.a((context.getString(R.string.admob_ads_full_download)));
        loadInterstitial();
    }

    public final void loadInterstitial() {
        if (!interstitialAd.b() && !interstitialAd.a()) {
            e_2.a builder = new e_2.a();
            builder.a.d.add("4AB74D781E1D582EB1D17DC0BADC9C62");
            e_2 adRequest = builder.a();
            interstitialAd.a(adRequest);
        }
    }

    public void showAd(final OnDownloadAdClosedListener listener) {
        // Replaces any earlier callback object, so only the latest listener is notified through
        // it.
        interstitialAd.a(new c() {
            @Override
            public void a() {
                if (listener != null) {
                    listener.onAdClosed();
                }
                loadInterstitial();
            }



        });
        // With a() false and a null listener, this path starts no reload.
        if (interstitialAd != null && interstitialAd.a()) {
            interstitialAd.c();
        } else if (listener != null) {
            listener.onAdClosed();
            loadInterstitial();
        }
    }

    public interface OnDownloadAdClosedListener {
        void onAdClosed();
    }
}
