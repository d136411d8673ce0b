/*
 * Butter Knife binding for FacebookFragment: the constructor looks up the required web_view
 * WebView and assigns mWebView, and unbind clears both references.
 */
package com.sydetor.fb.insta.downloader.view.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydetor.fb.insta.downloader.R;

public class FacebookFragment_ViewBinding implements Unbinder {
    public FacebookFragment target;

    public FacebookFragment_ViewBinding(FacebookFragment target, View source) {
        this.target = target;
        // Throws when source has no web_view of type WebView.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        target.mWebView = null;
        target = null;
    }
}
