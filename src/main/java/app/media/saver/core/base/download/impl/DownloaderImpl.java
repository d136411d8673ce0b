package app.media.saver.core.base.download.impl;

import app.history.db.ThreadInfo;
import app.history.db.ThreadInfoRepository;
import app.media.saver.core.base.download.DownloadConfig;
import app.media.saver.core.base.download.DownloadRepository;
import app.media.saver.core.base.download.DownloadRequest;
import app.media.saver.core.base.download.api.Downloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads request.url into request.dir/request.name in ranged parts fetched in parallel (one part
 * when the server has no range support), storing each part's progress in MyThreadInfoDao under key,
 * so a later start fetches only the missing ranges. The complete file is renamed to request.name
 * without its "downloading" suffix.
 */
public class DownloaderImpl implements Downloader {

    private static final int CONNECTING = 1, DOWNLOADING = 2, PAUSED = 3, CANCELED = 4, FAILED = 5, COMPLETED = 6;

    public DownloadRequest request;
    public DownloadResponse response;
    public ExecutorService executorService;
    public ThreadInfoRepository dbManager;
    public String key;
    public DownloadConfig config;
    public DownloadRepository repository;

    public File file;
    public volatile int status;
    public volatile Exception error;
    /**
     * Tasks (the connect task, then the parts) not ended yet; the last one to end calls finish.
     */
    public int active;
    public List<ThreadInfo> parts;
    public long total;
    public AtomicLong finished = new AtomicLong();
    public int lastProgress = -1;

    public DownloaderImpl(DownloadRequest request, DownloadResponse response, ExecutorService executorService,
                          ThreadInfoRepository dbManager, String key, DownloadConfig config, DownloadRepository repository) {
        this.request = request;
        this.response = response;
        this.executorService = executorService;
        this.dbManager = dbManager;
        this.key = key;
        this.config = config;
        this.repository = repository;
        file = new File(request.dir, request.name);
    }

    @Override
    public synchronized void start() {
        status = CONNECTING;
        active = 1;
        response.onConnecting();
        executorService.execute(this::connect);
    }

    @Override
    public synchronized void pause() {
        if (isRunning()) {
            status = PAUSED;
        }
    }

    @Override
    public synchronized void cancel() {
        if (isRunning()) {
            status = CANCELED;
        }
    }

    @Override
    public boolean isRunning() {
        return status == CONNECTING || status == DOWNLOADING;
    }

    /**
     * Asks for the whole file from byte 0: a 206 answer means ranges work. The stored parts are
     * reused when they cover the same length and the partial file is there; else the file is split
     * afresh.
     */
    private void connect() {
        try {
            HttpURLConnection connection = open("0-");
            int code = connection.getResponseCode();
            boolean ranges = code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !ranges) {
                throw new IOException("HTTP " + code + " for " + request.url);
            }
            total = connection.getContentLengthLong();
            connection.disconnect();

            parts = dbManager.getThreadInfos(key);
            if (!ranges || parts.isEmpty() || parts.get(parts.size() - 1).end != total - 1 || !file.exists()) {
                dbManager.deleteByTag(key);
                file.delete();
                parts = new ArrayList<>();
                int count = ranges ? config.parts : 1;
                long length = total / count;
                for (int i = 0; i < count; i++) {
                    ThreadInfo info = new ThreadInfo(i, key, request.url, i * length,
                            i == count - 1 ? total - 1 : (i + 1) * length - 1, 0);
                    dbManager.insert(info);
                    parts.add(info);
                }
            }
            for (ThreadInfo info : parts) {
                finished.addAndGet(info.finished);
            }
            synchronized (this) {
                // paused or cancelled while connecting: finish reports it
                if (status != CONNECTING) {
                    return;
                }
                status = DOWNLOADING;
                reportProgress();
                for (ThreadInfo info : parts) {
                    if (remaining(info) > 0) {
                        active++;
                        executorService.execute(() -> download(info, ranges));
                    }
                }
            }
        } catch (Exception e) {
            error = e;
        } finally {
            taskEnded();
        }
    }

    /**
     * Fetches the rest of one part into the file at its offset, until it is complete or the download
     * stops; the part's progress is stored every second and when it ends.
     */
    private void download(ThreadInfo info, boolean ranges) {
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            HttpURLConnection connection = open(ranges ? (info.start + info.finished) + "-" + info.end : null);
            try (InputStream in = connection.getInputStream()) {
                out.seek(info.start + info.finished);
                byte[] buffer = new byte[8192];
                long saved = System.currentTimeMillis();
                int read;
                while (status == DOWNLOADING && error == null && remaining(info) > 0
                        && (read = in.read(buffer, 0, (int) Math.min(buffer.length, remaining(info)))) != -1) {
                    out.write(buffer, 0, read);
                    info.finished += read;
                    finished.addAndGet(read);
                    reportProgress();
                    if (System.currentTimeMillis() - saved > 1000) {
                        dbManager.updateFinished(key, info.id, info.finished);
                        saved = System.currentTimeMillis();
                    }
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            error = e;
        } finally {
            dbManager.updateFinished(key, info.id, info.finished);
            taskEnded();
        }
    }

    private HttpURLConnection open(String range) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setConnectTimeout(config.connectTimeout);
        connection.setReadTimeout(config.readTimeout);
        if (range != null) {
            connection.setRequestProperty("Range", "bytes=" + range);
        }
        return connection;
    }

    private static long remaining(ThreadInfo info) {
        return info.end - info.start + 1 - info.finished;
    }

    /**
     * Reports only when the whole percentage changes.
     */
    private synchronized void reportProgress() {
        long done = finished.get();
        int progress = (int) (done * 100 / total);
        if (progress != lastProgress) {
            lastProgress = progress;
            response.onProgress(done, total, progress);
        }
    }

    private void taskEnded() {
        synchronized (this) {
            if (--active > 0) {
                return;
            }
        }
        finish();
    }

    /**
     * Runs once, after the last task ended. A pause keeps the file and the parts; a cancel deletes
     * both; a complete file is renamed and its parts deleted; anything else is a failure and keeps
     * both for a later resume. The final state and the map entry change on the main thread, so the
     * service never finds this task in the map and not running.
     */
    private void finish() {
        int state = status;
        if (state == PAUSED) {
            response.onPaused();
        } else if (state == CANCELED) {
            file.delete();
            dbManager.deleteByTag(key);
            response.onCanceled();
        } else {
            boolean complete = error == null && parts != null;
            for (int i = 0; complete && i < parts.size(); i++) {
                complete = remaining(parts.get(i)) == 0;
            }
            File done = new File(request.dir, request.name.replaceFirst("downloading$", ""));
            if (complete) {
                file.renameTo(done);
                dbManager.deleteByTag(key);
            }
            int end = complete ? COMPLETED : FAILED;
            repository.delivery.execute(() -> {
                repository.downloaderMap.remove(key, this);
                status = end;
            });
            if (complete) {
                response.onCompleted(done);
            } else {
                response.onFailed(error != null ? error : new IOException("Connection closed early: " + request.url));
            }
        }
    }
}
