/*
 * Scans the download folder on a background thread, turns each finished file into a HistoryItem,
 * then hands the list to the callback on the main thread. For each file it first looks up the path
 * in the MediaStore video table. If that finds nothing, it reads metadata straight from the file
 * with MediaMetadataRetriever, so files missing from MediaStore still appear, with id -1.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sydetor.fb.insta.downloader.model.HistoryItem;

import app.di.FileSizeFormatter;
import app.download.ui.ItemConsumer;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class HistoryLoader extends AsyncTask<Void, Void, List<HistoryItem>> {

    public final Context context;
    public final ItemConsumer<List<HistoryItem>> callback;

    public HistoryLoader(Context context, ItemConsumer<List<HistoryItem>> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public List<HistoryItem> doInBackground(Void[] objects) {

        final List<HistoryItem> historyItems = new ArrayList<>();

        final File folder = FileSizeFormatter.getDownloadDir(context);
        final File[] files = folder.listFiles(new SelfFilename(this));
        // listFiles returns null when the folder is not a directory or cannot be read, and that
        // case gives an empty list.
        if (null == files) {
            return historyItems;
        }
        for (final File file : files) {
            if (isCancelled()) {
                // A cancelled task does not reach onPostExecute, so this null result is never
                // passed to the callback.
                return null;
            }
            final HistoryItem item = getHistoryData(context, file.getPath());
            historyItems.add(item);
        }
        return historyItems;
    }

    @Override
    public void onPostExecute(List<HistoryItem> result) {
        if (null != callback) {
            callback.accept(result);
        }
    }

    private HistoryItem getHistoryData(Context context, String str) {

        // The path is bound as a LIKE pattern with no wildcards added, so it matches the row for
        // that file.
        final Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                        MediaStore.Video.Media.DATA, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.DURATION},
                MediaStore.Video.Media.DATA + " like ?", new String[]{str}, null);


        if (null != cursor) {
            try {
                if (cursor.getCount() >= 1 && cursor.moveToFirst()) {

                    final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                    final String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

                    if (TextUtils.isEmpty(title)) {
                        // An empty title is rebuilt from the file name: "/dl/clip.mp4" gives
                        // "clip".
                        title = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
                    }
                    final long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    final int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                    final int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));

                    return new HistoryItem(id, title, filePath, width, height, duration);
                }
            } catch (Exception e) {
                // A failure here is only printed; the cursor is still closed, and the file falls
                // through to the retriever path.
                e.printStackTrace();
            } finally {
                cursor.close();
            }

        }

        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(str);

            // extractMetadata returns null when a key is missing, and parseLong or parseInt then
            // throw, which sends the file to the catch below.
            long mVideoDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

            retriever.release();
            final String videoTitle = str.substring(str.lastIndexOf("/") + 1, str.lastIndexOf("."));

            return new HistoryItem(-1, videoTitle, str, width, height, mVideoDuration);

        } catch (Exception e) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            // A file that cannot be read still gets an entry, with id -1 and width, height and
            // duration all 0.
            final String videoTitle = str.substring(str.lastIndexOf("/") + 1, str.lastIndexOf("."));
            return new HistoryItem(-1, videoTitle, str, 0, 0, 0);
        }
    }

    /**
     * Lets through the finished files only: a download still running is named "<file>downloading".
     */
    public static class SelfFilename implements FilenameFilter {
        public SelfFilename(HistoryLoader loader) {
        }

        @Override
        public boolean accept(File dir, String name) {
            // Directories are left out as well.
            return new File(dir, name).isFile() && !name.endsWith("downloading");
        }
    }
}
