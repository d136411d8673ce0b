package app.ads;

import android.content.Context;

import com.sydetor.fb.insta.downloader.R;

import h.c.b.b.a.c;
import h.c.b.b.a.e_2;
import h.c.b.b.a.i_2;

/**
 * The close callback is registered once in init and reads the callback field, so showAd only swaps
 * the listener.
 */
public class DeleteAdManager {

    public static DeleteAdManager instance;
    public i_2 interstitialAd;
    public OnDeleteAdClosedListener callback;

    public static DeleteAdManager getInstance() {
        if (instance == null) {
            instance = new DeleteAdManager();
        }
        return instance;
    }

    public void init(Context context) {
        interstitialAd = new i_2(context);
        interstitialAd.a((context.getString(R.string.admob_ads_full_delete)));
        interstitialAd.a(new c() {
            @Override
            public void a() {
                if (callback != null) {
                    callback.onAdClosed();
                }
                loadInterstitial();
            }



            @Override
            public void a(int i2) {

            }
        });
        loadInterstitial();
    }

    public final void loadInterstitial() {
        if (!interstitialAd.b() && !interstitialAd.a()) {
            // Plain request; unlike the other managers, nothing is added to the builder's list.
            e_2 adRequest = new e_2.a().a();
            interstitialAd.a(adRequest);
        }
    }

    public void showAd(OnDeleteAdClosedListener listener) {
        // The listener stays stored after this call and is replaced only by the next showAd.
        callback = listener;
        if (interstitialAd != null && interstitialAd.a()) {
            interstitialAd.c();
        } else if (listener != null) {
            listener.onAdClosed();
            loadInterstitial();
        }
    }

    public interface OnDeleteAdClosedListener {
        void onAdClosed();
    }
}
