package app.media.saver.core.base.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;

import app.di.FileSizeFormatter;
import app.history.db.ThreadInfo;
import app.history.db.ThreadInfoRepository;
import app.media.saver.core.base.download.api.Downloader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one home of the download engine: the live downloads by key, the threads that fetch them, the
 * main-thread delivery of their states, and the stored parts (MyThreadInfoDao).
 */
public class DownloadRepository {

    public static DownloadRepository instance;

    public Context context;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Executor delivery = command -> handler.post(command);
    public ExecutorService executorService = Executors.newCachedThreadPool();
    public ThreadInfoRepository dbManager;
    public DownloadConfig config = new DownloadConfig();
    public Map<String, Downloader> downloaderMap = new ConcurrentHashMap<>();

    public static synchronized DownloadRepository getInstance() {
        if (instance == null) {
            instance = new DownloadRepository();
        }
        return instance;
    }

    /**
     * Only the first call opens the store; later calls change nothing.
     */
    public synchronized void init(Context context) {
        if (dbManager == null) {
            this.context = context.getApplicationContext();
            dbManager = new ThreadInfoRepository(this.context);
        }
    }

    public static String createKey(String url) {
        return String.valueOf(url.hashCode());
    }

    /**
     * The unfinished downloads, one per key in the stored parts. The file is the URL's guessed name
     * with "downloading" in the download folder, as DownloadService names it.
     */
    public List<DownloadRequest> getDownloads() {
        Map<String, DownloadRequest> requests = new LinkedHashMap<>();
        for (ThreadInfo info : dbManager.getAll()) {
            DownloadRequest request = requests.get(info.tag);
            if (request == null) {
                request = new DownloadRequest(info.uri, FileSizeFormatter.getDownloadDir(context),
                        URLUtil.guessFileName(info.uri, null, null) + "downloading", null, false, null);
                requests.put(info.tag, request);
            }
            request.size = Math.max(request.size, info.end + 1);
            request.downloadedSize += info.finished;
        }
        for (DownloadRequest request : requests.values()) {
            request.progress = (int) (request.downloadedSize * 100 / request.size);
        }
        return new ArrayList<>(requests.values());
    }
}
