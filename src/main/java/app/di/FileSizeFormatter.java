/*
 * Static helpers with no shared state: each method reads what it needs from the Context or
 * Activity it is given and returns at once. The download folder is rebuilt and recreated on every
 * call, so callers can hold any of these results without setup.
 */
package app.di;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import java.io.File;
import java.util.Locale;

/**
 * Network check, the download folder, size text, dp conversion and text sharing.
 */
public class FileSizeFormatter {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline and give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The folder every download is saved in; created on first use.
     */
    public static File getDownloadDir(Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "FbInstaDownloader");
        // mkdirs does nothing when the folder already exists, so repeated calls return the same
        // path.
        dir.mkdirs();
        return dir;
    }

    /**
     * Example: 1536 of 1048576 bytes gives "1.5 KB/1.0 MB".
     */
    public static String format(long done, long total) {
        return size(done) + "/" + size(total);
    }

    private static String size(long bytes) {
        if (bytes < 1024) return bytes + " B";
        // For 1536 bytes, log 1536 / log 1024 ≈ 1.06 truncates to 1, selecting 'K' and dividing by
        // 1024 to give 1.5; sizes under 1024 returned above, so unit is at least 1.
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.ENGLISH, "%.1f %sB", bytes / Math.pow(1024, unit), "KMGT".charAt(unit - 1));
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds the scaled value, e.g. 4 dp at density 2.75 gives 11 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void share(Activity activity, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
