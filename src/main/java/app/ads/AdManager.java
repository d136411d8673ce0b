/*
 * Shows full-screen interstitial ads through one shared instance and fills native ad layouts into
 * a host frame. init must run before loadInterstitial or showAd, because it creates the
 * interstitial they use; it then starts a load. Every close handler requests the next ad, so one
 * is usually ready. showAd either shows the loaded ad or runs the caller's listener at once, so
 * callers continue their flow in both cases. The two static populate methods do not use that
 * state: each inflates a layout, binds the ad's text and icon into it and swaps it into the given
 * frame.
 */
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import h.c.b.b.f.a.i2;
import h.c.b.b.f.a.j4;

import java.util.List;

public class AdManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static AdManager instance;
    /**
     * Null until init runs; loadInterstitial dereferences it without a check.
     */
    public InterstitialAd interstitialAd;



    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Calling init again replaces the interstitial with a fresh one and starts a new load.
     */
    public void init(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_ads_full_switch));
        loadInterstitial();
    }

    /**
     * Compact variant without media: it binds only headline, body, call to action and icon from
     * the view_download_ads layout.
     */
    public static void populateDownloadNativeAd(Activity activity, FrameLayout adFrame, UnifiedNativeAd unifiedNativeAd) {
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.view_download_ads, null);
        VideoController videoController = unifiedNativeAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new AdVideoCallback());
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        // The icon view is hidden when field c of the ad is null, and otherwise filled from it and
        // made visible.
        if (((j4) unifiedNativeAd).c == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    ((j4) unifiedNativeAd).c.b_3);
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Registered last, after every asset view is assigned and filled.
        adView.setNativeAd(unifiedNativeAd);
        // Clearing first means repeated calls replace the previous ad instead of stacking views in
        // the frame.
        adFrame.removeAllViews();
        adFrame.addView(adView);
        adFrame.setVisibility(View.VISIBLE);
    }

    public final void loadInterstitial() {
        // Skips the request while one is in flight or an unshown ad is waiting, so repeated calls
        // never queue duplicate loads.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("4AF4AA0ED5F5C68B68118DC6433D73EC");
            AdRequest adRequest = builder.build();
            interstitialAd.loadAd(adRequest);
        }
    }

    public void showAd(final OnAdClosedListener listener) {
            // The listener is replaced on every call, so only the latest caller is notified when
            // the ad closes; the close also starts loading the next ad.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                    loadInterstitial();
                }
            });
            // With no ad loaded the listener runs at once and a reload starts. With a null
            // listener this path starts no reload.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                } else if (listener != null) {
                listener.onAdClosed();
                loadInterstitial();
            }
        }

    /**
     * Full variant from the ad_unified layout: besides the text and icon it shows either the video
     * media view or a static image.
     */
    public static void populateNativeAd(Activity activity, FrameLayout adFrame, UnifiedNativeAd unifiedNativeAd) {
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);

        VideoController videoController = unifiedNativeAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new MediaVideoCallback());

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Only one of the two media views stays visible, chosen by hasVideoContent().
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            // Assumes the UnifiedNativeAd passed in is a j4; any other implementation throws
            // ClassCastException.
            List<NativeAd.Image> images = ((j4) unifiedNativeAd).b;
            // With an empty image list the image view stays visible but gets no drawable;
            // otherwise only the first image is used.
            if (images.size() > 0) {
                mainImageView.setImageDrawable(((i2) images.get(0)).b_3);
            }
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));


        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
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

    /**
     * Run when the interstitial closes, or right away when showAd has no loaded ad.
     */
    public interface OnAdClosedListener {
        void onAdClosed();
    }
}
