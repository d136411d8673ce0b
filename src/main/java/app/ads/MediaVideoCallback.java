package app.ads;

import com.google.android.gms.ads.VideoController;

/**
 * Empty override; the callback is registered only to satisfy the video controller.
 */
public final class MediaVideoCallback extends VideoController.VideoLifecycleCallbacks {

    @Override
    public void onVideoEnd() {

    }
}
