package app.ads;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * The onAdFailedToLoad override hides the banner, taking it out of layout; onAdLoaded shows it
 * again.
 */
public class BannerAdListener extends AdListener {

    public final AdView adView;
    public BannerAdListener(AdManager adManager, AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
    }
}
