/*
 * Runs each download as a DownloaderImpl task kept in the shared DownloadRepository's
 * downloaderMap, keyed by DownloadRepository.createKey of the item's URL. Callers use the static
 * send*Intent helpers, which deliver an action and a DownloadItem to onStartCommand. Download
 * builds a request under FileSizeFormatter's download directory and starts a task, with
 * NotificationDownloader as its listener. Pause and cancel look up the task by the same key.
 * onCreate must run first, because it fetches the EventBus from the Dagger component and
 * initialises the repository used by every action.
 */
package com.sydetor.fb.insta.downloader.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.webkit.URLUtil;

import com.sydetor.fb.insta.downloader.AppController;

import app.di.DaggerAppComponent;
import app.di.DownloadSettings;
import app.di.FileSizeFormatter;
import app.media.saver.core.base.download.CancelAllTask;
import app.media.saver.core.base.download.DownloadRepository;
import app.media.saver.core.base.download.DownloadRequest;
import app.media.saver.core.base.download.PauseAllTask;
import app.media.saver.core.base.download.api.Downloader;
import app.media.saver.core.base.download.impl.DownloadResponse;
import app.media.saver.core.base.download.impl.DownloaderImpl;
import app.download.ui.NotificationDownloader;
import app.download.model.DownloadItem;

import androidx.core.app.NotificationManagerCompat;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

public class DownloadService extends Service {

    public EventBus eventBus;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Overwritten by every start command, so it holds only the item from the latest intent.
     */
    public DownloadItem downloadInfo;
    public DownloadRepository repository;
    public NotificationManagerCompat notificationHelper;
    public DownloadSettings channelHelper;

    /**
     * Each helper builds an explicit intent with an action and the item, so startService routes it
     * to onStartCommand here, starting the service first if it is not running.
     */
    public static void sendCancelIntent(Context context, DownloadItem item) {
        Intent start = new Intent(context, DownloadService.class);
        start.setAction(ACTION_CANCEL);
        start.putExtra(EXTRA_DOWNLOAD_INFO, item);
        context.startService(start);
    }

    public static void sendPauseIntent(Context context, DownloadItem item) {
        Intent start = new Intent(context, DownloadService.class);
        start.setAction(ACTION_PAUSE);
        start.putExtra(EXTRA_DOWNLOAD_INFO, item);
        context.startService(start);
    }

    public static void sendDownloadIntent(Context context, DownloadItem item) {
        Intent start = new Intent(context, DownloadService.class);
        start.setAction(ACTION_DOWNLOAD);
        start.putExtra(EXTRA_DOWNLOAD_INFO, item);
        context.startService(start);
    }

    private final static String ACTION_DOWNLOAD
            = "com.sydetor.fb.insta.downloader:action_download";
    private final static String ACTION_PAUSE = "com.sydetor.fb.insta.downloader:action_pause";
    private final static String ACTION_CANCEL = "com.sydetor.fb.insta.downloader:action_cancel";
    private final static String ACTION_PAUSE_ALL
            = "com.sydetor.fb.insta.downloader:action_pause_all";
    private final static String ACTION_CANCEL_ALL
            = "com.sydetor.fb.insta.downloader:action_cancel_all";

    /**
     * The same key is used to write the item in the helpers and to read it in onStartCommand.
     */
    public final static String EXTRA_DOWNLOAD_INFO = "extra_download_into";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //noinspection ConstantConditions
        eventBus = ((DaggerAppComponent) AppController.getInstance().appComponent).eventBusProvider.get();
        // The repository is a process-wide instance whose map, executor, handler and database are
        // shared by all actions.
        repository = DownloadRepository.getInstance();
        repository.init(
                getApplicationContext()
        );
        notificationHelper = NotificationManagerCompat.from(this
                .getApplicationContext());
        // On API levels below 26 channelHelper stays null, and that null is what
        // NotificationDownloader receives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelHelper = new DownloadSettings(this);
        }
    }

    @Override
    public void onDestroy() {
        // Tasks still running are paused through the repository's handler before the subscriptions
        // are released.
        repository.handler.post(new PauseAllTask(repository));
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Android restarts a sticky service with a null intent, so there is nothing to do except
        // stay sticky.
        if (intent == null) {
            return Service.START_STICKY;
        }
        String action = intent.getAction();

        // Read for every action; only the single-item actions use it.
        downloadInfo = (DownloadItem) intent.getSerializableExtra(EXTRA_DOWNLOAD_INFO);

        switch (action) {
            case ACTION_DOWNLOAD:
                // download file
                Context context = this.getApplicationContext();
                File path = FileSizeFormatter.getDownloadDir(context);
                // The guessed name gets "downloading" appended, so a URL ending in /clip.mp4 gives
                // the title clip.mp4downloading.
                String title = URLUtil.guessFileName(downloadInfo.url, null, null) + "downloading";
                DownloadRequest request = new DownloadRequest(downloadInfo
                        .url, path, title, null, false, null);
                // Writing dir and name back into the item lets the notification listener built
                // below see where the file goes.
                downloadInfo.dir = path.getAbsolutePath();
                downloadInfo.name = title;
                path.getAbsolutePath();
                NotificationDownloader downloader = new NotificationDownloader(downloadInfo, notificationHelper,
                        channelHelper, this
                        .getApplicationContext(), eventBus);
                // Because the key depends only on the URL, download, pause and cancel for the same
                // URL all reach the same map entry.
                String downloadKey = DownloadRepository.createKey(downloadInfo.url);
                // a running task with the same key is left alone, a stale one is an error
                boolean canStart = true;
                // Three cases: a running entry sets canStart to false, so a repeated request is
                // ignored; a stopped entry that was never removed throws; a missing or null entry
                // lets a new task start.
                if (repository.downloaderMap.containsKey(downloadKey)) {
                    Downloader existing = repository.downloaderMap.get(downloadKey);
                    if (existing != null) {
                        if (!existing.isRunning()) {
                            throw new IllegalStateException("Downloader instance with same tag has not been destroyed!");
                        }
                        canStart = false;
                    }
                }
                if (canStart) {
                    DownloadResponse response = new DownloadResponse(repository.delivery, downloader);
                    Downloader task = new DownloaderImpl(request, response, repository.executorService,
                            repository.dbManager, downloadKey, repository.config, repository);
                    // The task is registered before start() so a pause or cancel arriving right
                    // afterwards can find it.
                    repository.downloaderMap.put(downloadKey, task);
                    task.start();
                }
                break;
            case ACTION_PAUSE:
                // pause single
                String pauseKey = DownloadRepository.createKey(downloadInfo.url);
                if (repository.downloaderMap.containsKey(pauseKey)) {
                    Downloader pausing = repository.downloaderMap.get(pauseKey);
                    // pause() is called only on a running task, but the entry is removed either
                    // way, so a later download for this URL builds a new task instead of hitting
                    // the exception above.
                    if (pausing != null && pausing.isRunning()) {
                        pausing.pause();
                    }
                    repository.downloaderMap.remove(pauseKey);
                }
                break;
            case ACTION_CANCEL:
                // cancel single
                String cancelKey = DownloadRepository.createKey(downloadInfo.url);
                if (repository.downloaderMap.containsKey(cancelKey)) {
                    Downloader cancelling = repository.downloaderMap.get(cancelKey);
                    if (cancelling != null) {
                        // Unlike pause, cancel() is called whether or not the task is running, and
                        // the entry is then removed.
                        cancelling.cancel();
                    }
                    repository.downloaderMap.remove(cancelKey);
                }
                break;
            case ACTION_CANCEL_ALL:
                // cancel all
                repository.handler.post(new CancelAllTask(repository));
                break;
            case ACTION_PAUSE_ALL:
                // pause all
                repository.handler.post(new PauseAllTask(repository));
                break;
        }
        // Asks Android to recreate the service after it is killed, which leads to the null-intent
        // case above.
        return START_STICKY;
    }
}
