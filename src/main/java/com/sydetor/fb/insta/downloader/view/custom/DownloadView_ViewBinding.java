/*
 * Binds DownloadView's child views by ID and wires its download button, then releases them on
 * unbind. The constructor looks up each required view and fails if one is absent or has another
 * type. It keeps the button so that unbind can later detach its click listener.
 */
package com.sydetor.fb.insta.downloader.view.custom;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetor.fb.insta.downloader.R;
import com.sydetor.fb.insta.downloader.service.DownloadService;

public class DownloadView_ViewBinding implements Unbinder {

    public DownloadView target;

    public View downloadButtonView;

    public DownloadView_ViewBinding(DownloadView target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.btnDownload, "field 'mDownloadButton' and method 'onDownloadClicked'");
        target.mDownloadButton = Utils.castView(view, R.id.btnDownload, "field 'mDownloadButton'", ImageButton.class);
        downloadButtonView = view;
        // DebouncingOnClickListener drops rapid repeat clicks. A click reads target.downloadItem,
        // so setDownloadItem must have run before the button can be pressed. An item shown as
        // paused (status 4 or 5) falls through to sendDownloadIntent.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // status 3 or 1: pause, otherwise request the download
                int status = target.downloadItem.status;
                if (status == 3 || status == 1) {
                    DownloadService.sendPauseIntent(target.getContext(), target.downloadItem);

                } else {
                    DownloadService.sendDownloadIntent(target.getContext(), target.downloadItem);
                }
            }
        });
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mTvDownloadPerSize = Utils.findRequiredViewAsType(source, R.id.tvDownloadPerSize, "field 'mTvDownloadPerSize'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mTvName'", TextView.class);
        // The R.id.card element is cast to DownloadView, so in the layout that element must itself
        // be this class.
        target.mDownloadView = Utils.findRequiredViewAsType(source, R.id.card, "field 'mDownloadView'", DownloadView.class);
        target.txtPause = Utils.findRequiredViewAsType(source, R.id.txt_pause_percent, "field 'txtPause'", TextView.class);
    }

    @Override
    public void unbind() {
        DownloadView target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDownloadButton = null;

        target.mProgressBar = null;
        target.mTvDownloadPerSize = null;
        target.mTvName = null;
        target.mDownloadView = null;
        target.txtPause = null;

        // Removing the listener drops the anonymous class, which holds a captured reference to the
        // target view.
        downloadButtonView.setOnClickListener(null);
        downloadButtonView = null;
    }
}
