package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydetor.fb.insta.downloader.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import h.c.b.b.a.c;
import h.c.b.b.a.e_2;
import h.c.b.b.a.i_2;
import h.c.b.b.a.p;
import h.c.b.b.a.t.a;
import h.c.b.b.a.t.g_2;
import h.c.b.b.f.a.i2;
import h.c.b.b.f.a.j4;

import java.util.List;

/**
 * Holds one shared interstitial for the process, created on first getInstance call without
 * synchronization.
 */
public class AdManager {

    public static AdManager instance;
    public i_2 interstitialAd;



    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Must run before loadInterstitial or showAd, since both use interstitialAd, which stays null
     * until this runs.
     */
    public void init(Context context) {
        interstitialAd = new i_2(context);
        interstitialAd.a((context.getString(R.string.admob_ads_full_switch)));
        loadInterstitial();
    }

    /**
     * Fills view_download_ads from the ad, then puts it in adFrame as the frame's only child.
     */
    public static void populateDownloadNativeAd(Activity activity, FrameLayout adFrame, g_2 unifiedNativeAd) {
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.view_download_ads, null);
        p videoController = unifiedNativeAd.d();
        videoController.a(new AdVideoCallback());
        // Asset views are registered before setNativeAd(), the order the native ad view expects.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.c());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.a());
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.b());
        // Field c is optional. When it is null the icon view is hidden rather than left blank.
        if (((j4) unifiedNativeAd).c == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    ((j4) unifiedNativeAd).c.b_3);
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(unifiedNativeAd);
        // Clearing first keeps exactly one ad view in the frame across repeated calls.
        adFrame.removeAllViews();
        adFrame.addView(adView);
        adFrame.setVisibility(View.VISIBLE);
    }

    public final void loadInterstitial() {
        if (!interstitialAd.b() && !interstitialAd.a()) {
            e_2.a builder = new e_2.a();
            builder.a.d.add("4AB74D781E1D582EB1D17DC0BADC9C62");
            e_2 adRequest = builder.a();
            interstitialAd.a(adRequest);
        }
    }

    public void showAd(final OnAdClosedListener listener) {
            // Each call replaces the callback object set by an earlier showAd, so only the latest
            // listener is notified through it.
            interstitialAd.a(new c() {
                @Override
                public void a() {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                    loadInterstitial();
                }
            });
            // When a() is false the listener runs at once and a reload starts. With a null
            // listener this path starts no reload.
            if (interstitialAd != null && interstitialAd.a()) {
                interstitialAd.c();
                } else if (listener != null) {
                listener.onAdClosed();
                loadInterstitial();
            }
        }

    /**
     * Same as populateDownloadNativeAd, but uses ad_unified and fills either the MediaView or the
     * ImageView.
     */
    public static void populateNativeAd(Activity activity, FrameLayout adFrame, g_2 unifiedNativeAd) {
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);

        p videoController = unifiedNativeAd.d();
        videoController.a(new MediaVideoCallback());

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Only one of the two media views stays visible, chosen by videoController.a().
        if (videoController.a()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            // Assumes the g_2 passed in is a j4; any other implementation throws
            // ClassCastException.
            List<a.a_2> images = ((j4) unifiedNativeAd).b;
            // An empty list leaves the registered ImageView with no drawable.
            if (images.size() > 0) {
                mainImageView.setImageDrawable(((i2) images.get(0)).b_3);
            }
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));


        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.c());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.a());
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.b());
        if (((j4) unifiedNativeAd).c == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    ((j4) unifiedNativeAd).c.b_3);
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        adView.setNativeAd(unifiedNativeAd);
        adFrame.removeAllViews();
        adFrame.addView(adView);
        adFrame.setVisibility(View.VISIBLE);
    }

    public interface OnAdClosedListener {
        void onAdClosed();
    }
}
