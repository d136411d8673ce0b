package app.ads;

import android.view.View;

import com.google.android.gms.ads.AdView;

import h.c.b.b.a.c;

/**
 * The a(int) override hides the banner, taking it out of layout; d() shows it again.
 */
public class BannerAdListener extends c {

    public final AdView adView;
    public BannerAdListener(AdManager adManager, AdView adView) {
        this.adView = adView;
    }

    @Override
    public void e() {

    }

    @Override
    public void a(int i2) {
        adView.setVisibility(View.GONE);
    }

    @Override
    public void d() {
        adView.setVisibility(View.VISIBLE);
    }
}
