/*
 * Looks up, by ID, the five views that BaseHistoryFragment binds, taking them from its inflated
 * layout.
 */
package com.sydetor.fb.insta.downloader.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydetor.fb.insta.downloader.R;

public class BaseHistoryFragment_ViewBinding implements Unbinder {

    /**
     * Each lookup throws if its ID is missing or the view has another type, so the fragment_video
     * layout must contain all five.
     */
    public BaseHistoryFragment_ViewBinding(BaseHistoryFragment target, View source) {

        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyView'", TextView.class);
        target.mRvDownload = Utils.findRequiredViewAsType(source, R.id.rv_download, "field 'mRvDownload'", RecyclerView.class);
        target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.nativeAds = Utils.findRequiredViewAsType(source, R.id.native_ads, "field 'nativeAds'", FrameLayout.class);
    }

    /**
     * Unbinding clears nothing, so the fragment keeps its view references until the next bind
     * replaces them.
     */
    @Override
    public void unbind() {
    }
}
