/*
 * Receives the engine callbacks for one download and reflects each one in two places. It updates
 * the shared DownloadItem's status, size, progress and text and posts it on the EventBus, and it
 * shows, updates or cancels a system notification. The status codes set here are 1 connecting, 3
 * in progress, 4 paused, 5 canceled or failed, and 6 done. The notification id is derived from the
 * url, so the progress and finished notifications replace each other, and a pause, cancel or
 * failure removes whichever one is showing.
 */
package app.download.ui;

import android.app.Notification;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.webkit.URLUtil;

import androidx.core.app.NotificationManagerCompat;

import com.media.saver.core.download.engine.DownloadEngine;
import app.download.model.DownloadItem;
import app.download.model.DownloadItemEvent;
import app.di.DownloadSettings;
import app.di.FileSizeFormatter;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class NotificationDownloader implements DownloadEngine {

    public NotificationManagerCompat model;

    public DownloadSettings settings;

    public Context context;

    public DownloadItem item;

    /**
     * Built lazily on the first progress redraw, then reused, including after a pause and resume.
     */
    public Notification.Builder progressBuilder;

    public Notification.Builder finishedBuilder;

    /**
     * Time in ms of the last notification redraw; it starts at 0, so the first progress call
     * always redraws.
     */
    public long lastUpdateTime;

    public EventBus eventBus;

    public NotificationDownloader(DownloadItem item, NotificationManagerCompat model, DownloadSettings settings, Context context, EventBus eventBus) {
        this.item = item;
        this.model = model;
        this.settings = settings;
        this.eventBus = eventBus;
        this.context = context;
    }


    /**
     * Posts the same mutable item on every call, so subscribers that keep it will also see later
     * changes.
     */
    public final void postDownloadItem(DownloadItem item) {
        eventBus.post(new DownloadItemEvent(item));
    }

    @Override
    public void onConnecting() {
        item.status = 1;
        postDownloadItem(item);
    }

    /**
     * Every call updates the item and posts it; the notification is redrawn at most once a second.
     */
    @Override
    public void onProgress(long finished, long total, int progress) {
        item.status = 3;
        item.size = total;
        item.progress = progress;
        item.downloadPerSize = FileSizeFormatter.format(finished, total);
        postDownloadItem(item);
        long now = System.currentTimeMillis();
        // Throttles redraws. After a redraw at 5000 ms, a call at 5600 is skipped (600 ms elapsed)
        // and a call at 6200 redraws (1200 ms elapsed).
        if (now - lastUpdateTime > 1000) {
            lastUpdateTime = now;
            if (progressBuilder == null) {
                progressBuilder = newBuilder()
                        .setSmallIcon(android.R.drawable.stat_sys_download)
                        .setContentTitle(URLUtil.guessFileName(item.url, null, null))
                        .setOngoing(true)
                        .setOnlyAlertOnce(true);
            }
            // Uses a determinate bar with maximum 100, matching the percent value in progress.
            progressBuilder.setProgress(100, progress, false).setContentText(item.downloadPerSize);
            model.notify(notificationId(), progressBuilder.build());
        }
    }

    /**
     * The finished notification takes the progress one's place; the file goes to the media scanner.
     */
    @Override
    public void onCompleted(File file) {
        item.status = 6;
        item.progress = 100;
        item.name = file.getName();
        // Formats size as both the done and the total count, since the whole file has arrived.
        item.downloadPerSize = FileSizeFormatter.format(item.size, item.size);
        postDownloadItem(item);
        finishedBuilder = newBuilder()
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(file.getName())
                .setContentText(item.downloadPerSize)
                .setAutoCancel(true);
        model.notify(notificationId(), finishedBuilder.build());
        // Passing null mime types lets the scanner infer the type from the file extension.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, NoOpMediaScanListener.INSTANCE);
    }

    @Override
    public void onPaused() {
        item.status = 4;
        postDownloadItem(item);
        // Removes the progress notification, but progressBuilder is kept for a later resume.
        model.cancel(notificationId());
    }

    @Override
    public void onCanceled() {
        item.status = 5;
        postDownloadItem(item);
        model.cancel(notificationId());
    }

    @Override
    public void onFailed(Exception e) {
        // Failure and cancel share status 5, so the status alone cannot tell them apart.
        item.status = 5;
        postDownloadItem(item);
        model.cancel(notificationId());
    }

    private int notificationId() {
        // Every notification for one url shares this id, so a newer one replaces the older.
        return item.url.hashCode();
    }

    /**
     * Below O there is no channel, and settings is null.
     */
    private Notification.Builder newBuilder() {
        return settings == null ? new Notification.Builder(context) : new Notification.Builder(context, settings.channelId);
    }
}
