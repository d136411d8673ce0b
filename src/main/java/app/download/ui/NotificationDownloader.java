package app.download.ui;

import android.app.Notification;
import android.content.Context;

import com.media.saver.core.download.engine.DownloadEngine;
import app.download.model.DownloadItem;
import app.download.model.DownloadItemEvent;
import app.di.DownloadSettings;

import f.i.d.j_2;

public class NotificationDownloader implements DownloadEngine {

    public j_2 model;

    public DownloadSettings settings;

    public Context context;

    public DownloadItem item;

    /**
     * The constructor leaves both builders and lastUpdateTime at their defaults, null and 0.
     */
    public Notification.Builder progressBuilder;

    public Notification.Builder finishedBuilder;

    public long lastUpdateTime;

    public n.a.a.c eventBus;

    public NotificationDownloader(DownloadItem item, j_2 model, DownloadSettings settings, Context context, n.a.a.c eventBus) {
        this.item = item;
        this.model = model;
        this.settings = settings;
        this.eventBus = eventBus;
        this.context = context;
    }


    public final void postDownloadItem(DownloadItem item) {
        // Subscribers receive a DownloadItemEvent wrapping the item, not the bare DownloadItem.
        eventBus.a(new DownloadItemEvent(item));
    }
}
