/*
 * Drives DownloadService the way the app does and checks the results. Each test sends intents
 * through the service's static senders, deliver() hands the queued intents to the one service
 * built in setUp, and the repository's worker threads fetch clip.mp4 from WebStub, which records
 * each Range header it is asked for. Progress is observed by subscribing this test to the
 * service's event bus and recording every item status, so tests wait on the last status seen.
 * stopAfterFirstPart swaps the repository's executor to freeze a download after exactly one stored
 * part; the pause, cancel, resume and list tests build on it.
 */
package com.sydetor.fb.insta.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;

import com.sydetor.fb.insta.downloader.service.DownloadService;
import com.sydetor.fb.insta.downloader.view.activity.HomeActivity;
import com.sydetor.fb.insta.downloader.view.custom.DownloadView;

import app.di.FileSizeFormatter;
import app.download.model.DownloadItem;
import app.download.model.DownloadItemEvent;
import app.media.saver.core.base.download.DownloadRepository;
import app.media.saver.core.base.download.DownloadRequest;
import app.ui.fragment.HistoryFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import webstub.WebStub;

/**
 * Downloads driven by DownloadService's intents, as the app sends them, from the web
 * stand-in (300 KB, three ranged parts of 102400 bytes).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    static final String URL = WebStub.MEDIA + "clip.mp4";
    /**
     * 300 * 1024 = 307200 bytes, which three parts of 102400 split exactly: 0-102399,
     * 102400-204799 and 204800-307199.
     */
    static final byte[] MEDIA = new byte[300 * 1024];

    static {
        // The fixed seed makes the content the same on every run, so byte-for-byte comparisons are
        // repeatable.
        new Random(1).nextBytes(MEDIA);
    }

    Application app;
    ServiceController<DownloadService> service;
    DownloadRepository repository;
    /**
     * Key under which the repository stores the part records for URL; getThreadInfos(key) reads
     * them back.
     */
    String key = DownloadRepository.createKey(URL);
    /**
     * Statuses in arrival order, appended by onDownloadItem; lastStatus() reads the tail.
     */
    List<Integer> statuses = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        WebStub.start();
        WebStub.reset();
        WebStub.put(null, "clip.mp4", MEDIA);
        // a new repository on this test's application and database
        DownloadRepository.instance = null;
        app = RuntimeEnvironment.getApplication();
        // Only created here; start commands arrive later through deliver(), in the order the app
        // sent them.
        service = Robolectric.buildService(DownloadService.class).create();
        repository = service.get().repository;
        // Registering on the service's own bus is what routes its item events to onDownloadItem.
        service.get().eventBus.register(this);
    }

    @After
    public void tearDown() {
        service.get().eventBus.unregister(this);
        // Closing the helper releases this test's database; with instance cleared in setUp, the
        // next test gets a fresh repository.
        repository.dbManager.database.helper.close();
    }

    @Subscribe
    public void onDownloadItem(DownloadItemEvent event) {
        // With EventBus's default thread mode this runs on the posting thread, which may be a
        // download worker, not the test thread.
        statuses.add(event.mDownloadItem.status);
    }

    /** Hands the service every intent the app started for it. */
    void deliver() {
        // Drains the whole started-service queue; intents for other services are dropped.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(DownloadService.class.getName())) {
                // Each queued intent is passed by hand to the single instance built in setUp.
                service.get().onStartCommand(intent, 0, 1);
            }
        }
    }

    int lastStatus() {
        // Returns 0 while nothing has arrived, so the empty list is never indexed.
        return statuses.isEmpty() ? 0 : statuses.get(statuses.size() - 1);
    }

    void downloadAndWaitFor(int status) {
        DownloadService.sendDownloadIntent(app, new DownloadItem(URL));
        deliver();
        // Compares the latest status only, so a status that was reached and then left does not end
        // the wait.
        TestSupport.waitFor(() -> lastStatus() == status);
    }

    File finishedFile() {
        // For this URL the guessed name is clip.mp4, the name the finished download is checked
        // under.
        return new File(FileSizeFormatter.getDownloadDir(app), URLUtil.guessFileName(URL, null, null));
    }

    File partialFile() {
        // While incomplete, the data sits under the final name with "downloading" appended.
        return new File(FileSizeFormatter.getDownloadDir(app), "clip.mp4downloading");
    }

    /**
     * Starts the download with the parts after the first held back; once the first part is stored
     * the pause or cancel intent is sent and the held parts go on (and stop at once).
     */
    void stopAfterFirstPart(boolean cancel) {
        // Kept so the real executor can be put back at the end.
        ExecutorService threads = repository.executorService;
        Semaphore gate = new Semaphore(0);
        // Zero core threads and a SynchronousQueue: each task gets its own thread, up to 8, so
        // held tasks never keep later ones from starting.
        repository.executorService = new ThreadPoolExecutor(0, 8, 1, TimeUnit.SECONDS, new SynchronousQueue<>()) {
            int count;

            @Override
            public void execute(Runnable task) {
                // task 0 connects, task 1 is the first part
                boolean held = count++ > 1;
                super.execute(() -> {
                    // An interrupt cannot free a held part early; only gate.release does.
                    if (held) gate.acquireUninterruptibly();
                    task.run();
                });
            }
        };
        DownloadService.sendDownloadIntent(app, new DownloadItem(URL));
        deliver();
        // Three part records with the first at 102400 finished means part one is fully stored
        // while parts two and three are still held.
        TestSupport.waitFor(() -> repository.dbManager.getThreadInfos(key).size() == 3
                && repository.dbManager.getThreadInfos(key).get(0).finished == 102400);
        if (cancel) {
            DownloadService.sendCancelIntent(app, new DownloadItem(URL));
        } else {
            DownloadService.sendPauseIntent(app, new DownloadItem(URL));
        }
        deliver();
        // One permit for each held part, released only after the stop intent was delivered.
        gate.release(2);
        // Pause ends at status 4 and cancel at 5 on the bus.
        TestSupport.waitFor(() -> lastStatus() == (cancel ? 5 : 4));
        // Reached only once the stop has settled; a wait that times out leaves the gated executor
        // in place.
        repository.executorService = threads;
    }

    @Test
    public void equalItemsHashAlikeWhateverTheirFolderOrSizeText() {
        DownloadItem item = new DownloadItem(URL);
        item.dir = "/sdcard/Download";
        item.downloadPerSize = "1 KB/2 KB";
        // dir and downloadPerSize differ from a fresh item, yet equals and hashCode must agree, as
        // the HashSet lookup checks.
        assertEquals(new DownloadItem(URL), item);
        assertTrue(new HashSet<>(Arrays.asList(new DownloadItem(URL))).contains(item));
    }

    @Test
    public void multiPartDownloadEndsUnderTheGuessedName() throws Exception {
        downloadAndWaitFor(6);
        assertArrayEquals(MEDIA, Files.readAllBytes(finishedFile().toPath()));
        assertFalse(partialFile().exists());
        assertEquals(1, (int) statuses.get(0));
        // Status 1 comes first, and 3 appears at least twice after it.
        assertTrue(statuses.indexOf(3) > 0 && statuses.lastIndexOf(3) > statuses.indexOf(3));
        // One open-ended request, then three closed ranges that cover bytes 0 to 307199 exactly.
        assertEquals(new HashSet<>(Arrays.asList("bytes=0-", "bytes=0-102399", "bytes=102400-204799", "bytes=204800-307199")),
                new HashSet<>(WebStub.ranges()));
        // Part records and the repository's downloader entry are both gone once the download
        // finishes.
        assertTrue(repository.dbManager.getThreadInfos(key).isEmpty());
        assertTrue(repository.downloaderMap.isEmpty());
        assertEquals("clip.mp4", shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0)
                .extras.getString("android.title"));
    }

    @Test
    public void pausedDownloadResumesWithTheMissingRangesOnly() throws Exception {
        stopAfterFirstPart(false);
        assertTrue(partialFile().exists());
        // Drops the ranges the first attempt recorded, so only the resume's requests are compared.
        WebStub.ranges().clear();
        downloadAndWaitFor(6);
        // 0-102399 is not asked for again because its record shows all 102400 bytes finished.
        assertEquals(new HashSet<>(Arrays.asList("bytes=0-", "bytes=102400-204799", "bytes=204800-307199")),
                new HashSet<>(WebStub.ranges()));
        assertArrayEquals(MEDIA, Files.readAllBytes(finishedFile().toPath()));
    }

    @Test
    public void cancelRemovesThePartialFileAndTheParts() {
        stopAfterFirstPart(true);
        assertFalse(partialFile().exists());
        assertTrue(repository.dbManager.getThreadInfos(key).isEmpty());
        assertFalse(finishedFile().exists());
    }

    @Test
    public void getDownloadsListsAPausedDownload() {
        stopAfterFirstPart(false);
        List<DownloadRequest> downloads = repository.getDownloads();
        assertEquals(1, downloads.size());
        DownloadRequest request = downloads.get(0);
        assertEquals(URL, request.url);
        assertEquals(MEDIA.length, request.size);
        assertEquals(102400, request.downloadedSize);
        // 102400 of 307200 bytes is 33.3%, which gives 33.
        assertEquals(33, request.progress);
        // A paused request points at the partial file, not the final name.
        assertEquals(partialFile(), new File(request.dir, request.name));
    }

    @Test
    public void serverWithoutRangesStillDownloads() throws Exception {
        WebStub.rangeSupport(false);
        downloadAndWaitFor(6);
        assertArrayEquals(MEDIA, Files.readAllBytes(finishedFile().toPath()));
        // Without range support only the open-ended request is made and the whole body comes in
        // one response.
        assertEquals(Arrays.asList("bytes=0-"), WebStub.ranges());
    }

    @Test
    public void downloadsListShowsAPausedRowWhoseButtonResumes() {
        stopAfterFirstPart(false);
        HomeActivity home = TestSupport.launch();
        HistoryFragment history = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HistoryFragment) history = (HistoryFragment) fragment;
        }
        HistoryFragment fragment = history;
        // The row appears only after the list loads the paused download.
        TestSupport.waitFor(() -> fragment.mRvDownload.getChildCount() == 1);
        DownloadView row = (DownloadView) fragment.mRvDownload.getChildAt(0);
        // 102400 bytes shows as 100.0 KB and 307200 as 300.0 KB, next to the same 33% that
        // getDownloads reports.
        assertEquals("33%, 100.0 KB/300.0 KB", row.mTvDownloadPerSize.getText().toString());
        assertEquals(View.VISIBLE, row.txtPause.getVisibility());
        // Cleared so the next started service is the one the button sends, not one from the
        // launch.
        shadowOf(app).clearStartedServices();
        row.mDownloadButton.performClick();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals("com.sydetor.fb.insta.downloader:action_download", intent.getAction());
        assertEquals(URL, ((DownloadItem) intent.getSerializableExtra(DownloadService.EXTRA_DOWNLOAD_INFO)).url);
    }
}
