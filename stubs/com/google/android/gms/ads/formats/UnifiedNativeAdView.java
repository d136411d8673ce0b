// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no registry reachable here serves it.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The native ad's frame: it keeps the asset views it is given. */
public class UnifiedNativeAdView extends FrameLayout {

    public View headlineView;
    public View bodyView;
    public View callToActionView;
    public View iconView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setMediaView(MediaView view) {
    }

    public void setImageView(View view) {
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
