/*
 * A WebChromeClient that ignores its fragment argument and all page progress and returns the
 * platform's default video poster. Apart from that it behaves exactly like the base client.
 */
package app.ui.fragment;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sydetor.fb.insta.downloader.view.fragment.FacebookFragment;

public class FacebookWebChromeClient extends WebChromeClient {

    public FacebookWebChromeClient(FacebookFragment fragment) {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }


    @Override
    public Bitmap getDefaultVideoPoster() {
        return super.getDefaultVideoPoster(); // poster image
    }
}
