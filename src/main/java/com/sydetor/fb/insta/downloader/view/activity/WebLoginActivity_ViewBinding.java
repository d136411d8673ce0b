/*
 * Assigns WebLoginActivity's progress bar and web view fields from the inflated view tree; a
 * lookup fails if a required view is missing or of another type.
 */
package com.sydetor.fb.insta.downloader.view.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.sydetor.fb.insta.downloader.R;
import butterknife.internal.Utils;


public class WebLoginActivity_ViewBinding implements Unbinder {
    public WebLoginActivity target;

    public WebLoginActivity_ViewBinding(WebLoginActivity target, View source) {
        this.target = target;

        target.mProgressLoading = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressLoading'", ProgressBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        // Clears only the activity reference; the view fields keep their values.
        target = null;
    }
}
