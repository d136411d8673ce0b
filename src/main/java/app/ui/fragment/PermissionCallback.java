/*
 * Runs after a permission request made for an InstaFragment. When permission is granted and the
 * network is up, it takes the media entry at the fragment's current position. It guesses a file
 * name from that entry's URL and starts a download only if no file with that name exists in the
 * download directory. Either outcome is stored as the "permission_status" flag.
 */
package app.ui.fragment;

import android.webkit.URLUtil;
import android.widget.Toast;

import com.sydetor.fb.insta.downloader.R;
import com.sydetor.fb.insta.downloader.service.DownloadService;
import com.sydetor.fb.insta.downloader.view.fragment.InstaFragment;

import com.sydetor.fb.insta.downloader.utils.AppHelper;

import app.download.model.DownloadItem;
import app.di.FileSizeFormatter;
import com.gun0912.tedpermission.PermissionListener;

import java.io.File;
import java.util.List;

public class PermissionCallback implements PermissionListener {
    public final InstaFragment fragment;

    public PermissionCallback(InstaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionGranted() {
        if (FileSizeFormatter.isNetworkAvailable(fragment.activity)) {
            if (fragment.mediaList != null) {
                // URLUtil guesses the name from the URL alone. A download of the same URL is
                // therefore skipped whenever a file with that guessed name is already saved.
                String tmp = URLUtil.guessFileName(fragment.mediaList.get(fragment.position).url, null, null);
                if ((new File(FileSizeFormatter.getDownloadDir(fragment.activity), tmp)).exists()) {
                    Toast.makeText(fragment.activity, fragment.getString(R.string.file_downloaded), Toast.LENGTH_SHORT).show();
                } else {
                    DownloadService.sendDownloadIntent(fragment.activity, new DownloadItem(fragment.mediaList.get(fragment.position).url));
                }
            } else {
                Toast.makeText(fragment.activity, fragment.getString(R.string.url_invalid), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(fragment.activity, fragment.getString(R.string.check_network), Toast.LENGTH_SHORT).show();
        }
        // The flag is written after any of the branches above, including the offline and
        // invalid-URL toasts.
        AppHelper.putBoolean(fragment.activity, "permission_status", true);
    }

    @Override
    public void onPermissionDenied(List<String> list) {
        AppHelper.putBoolean(fragment.activity, "permission_status", false);
    }
}
