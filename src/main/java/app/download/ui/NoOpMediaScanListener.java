/*
 * Scan-completion callback that ignores its result, for MediaScannerConnection.scanFile callers
 * that need no reply; the single instance is shared.
 */
package app.download.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class NoOpMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final NoOpMediaScanListener INSTANCE = new NoOpMediaScanListener();

    private NoOpMediaScanListener() {}

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
