/*
 * Card view that shows one download's URL, progress and paused state, and keeps them current from
 * bus events. ButterKnife fills the child fields after inflation. While the view is attached it is
 * registered on the app's injected EventBus, and each DownloadItemEvent for the same URL replaces
 * the held item and redraws the card.
 */
package com.sydetor.fb.insta.downloader.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydetor.fb.insta.downloader.AppController;
import com.sydetor.fb.insta.downloader.R;

import app.di.DaggerAppComponent;
import app.download.model.DownloadItem;
import app.download.model.DownloadItemEvent;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadView extends FrameLayout {

    @BindView(R.id.progressBar)
    public ProgressBar mProgressBar;

    @BindView(R.id.tvDownloadPerSize)
    public TextView mTvDownloadPerSize;

    @BindView(R.id.tvName)
    public TextView mTvName;

    @BindView(R.id.txt_pause_percent)
    public TextView txtPause;

    @BindView(R.id.card)
    public DownloadView mDownloadView;

    @BindView(R.id.btnDownload)
    public ImageButton mDownloadButton;

    public DownloadItem downloadItem;
    /**
     * Resolved once per instance at construction, so AppController's appComponent must already
     * exist before any DownloadView is inflated.
     */
    public EventBus eventBus = ((DaggerAppComponent) AppController.getInstance().appComponent).eventBusProvider.get();

    public DownloadView(Context context) {
        super(context);
    }

    public DownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment, so detached cards stop receiving download
        // events.
        eventBus.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        eventBus.unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onDownloadProcessEvent(DownloadItemEvent event) {
        // Matching is by URL, so events for other downloads are ignored. Every event is also
        // ignored until setDownloadItem gives this view an item.
        if (downloadItem != null && downloadItem.url.equals(event.mDownloadItem.url)) {
            this.downloadItem = event.mDownloadItem;
            updateViews(this.downloadItem);
        }
    }

    public void setDownloadItem(DownloadItem downloadItem) {
        this.downloadItem = downloadItem;
        updateViews(this.downloadItem);
    }

    /**
     * Needs a non-null item and bound views. For example, progress 42 with downloadPerSize "1.2
     * MB" is shown as "42%, 1.2 MB".
     */
    public final void updateViews(DownloadItem downloadItem) {
        mTvName.setText(downloadItem.url);
        mProgressBar.setProgress(downloadItem.progress);
        mTvDownloadPerSize.setText(String.format(Locale.ENGLISH, "%d%%, %s", downloadItem.progress, downloadItem.downloadPerSize));

        // Status 4 or 5 shows the pause label with a resume icon, and 3 hides it with a pause
        // icon. Status 6 posts the integer 6 on the default bus, and any other value leaves both
        // unchanged.
        switch (downloadItem.status) {
            case 4:
            case 5:
                txtPause.setVisibility(View.VISIBLE);
                mDownloadButton.setImageResource(R.drawable.ic_resume);
                break;

            case 3:
                txtPause.setVisibility(View.GONE);
                mDownloadButton.setImageResource(R.drawable.ic_pause);
                break;

            case 6:
                EventBus.getDefault().post(6);
                break;
        }
    }
}
