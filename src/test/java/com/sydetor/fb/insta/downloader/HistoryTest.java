/*
 * Seeds the app's download folder with a 2160x1080 JPEG, a 3000-byte clip.mp4 and a 100-byte file
 * still carrying the downloading suffix. It then launches HomeActivity, opens tab 1 and waits
 * until HistoryFragment's adapter holds exactly the two finished files. Tests act on laid-out rows
 * found by title through row(), open a row's popup menu through menuItem(), tap toolbar or
 * action-mode items through tapMenuItem(), and confirm dialogs by their positive button. After
 * each step they idle the main looper for half a second so posted work runs.
 * CompletingMediaScanner is installed for the rename test only.
 */
package com.sydetor.fb.insta.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.sydetor.fb.insta.downloader.view.activity.HomeActivity;
import com.sydetor.fb.insta.downloader.view.activity.PreviewActivity;

import app.di.FileSizeFormatter;
import app.ui.fragment.HistoryFragment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The History tab's saved files, their menu, rename, selection, and the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    File dir;
    File image;
    File video;
    HomeActivity home;
    HistoryFragment history;

    @Before
    public void setUp() throws Exception {
        // as on a phone, the public folders lie inside external storage, where the FileProvider's
        // external-path root is
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        dir = FileSizeFormatter.getDownloadDir(RuntimeEnvironment.getApplication());
        image = new File(dir, "photo.jpg");
        // Twice as wide as tall, so the preview test can check the scaling to 1080x540.
        ImageIO.write(new BufferedImage(2160, 1080, BufferedImage.TYPE_INT_RGB), "jpg", image);
        video = new File(dir, "clip.mp4");
        // The detail dialog's size is checked against Formatter's text for these 3000 bytes.
        write(video, 3000);
        // A file still downloading, which the list must leave out.
        write(new File(dir, "next.mp4downloading"), 100);
        home = TestSupport.launch();
        // Tab 1 is History; the idle lets the tab change add the fragment before the lookup.
        home.mTabs.getTabAt(1).select();
        idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HistoryFragment) history = (HistoryFragment) f;
        }
        // The adapter fills asynchronously; a count of 2 also shows the partial file was skipped.
        TestSupport.waitFor(() -> history.historyAdapter.getItemCount() == 2);
    }

    @Test
    public void listsTheSavedFilesButNotTheOneInProgress() {
        // Titles drop the extension, and clip sorts before photo.
        assertEquals("clip", history.historyAdapter.sortedItems.get(0).getTitle());
        assertEquals("photo", history.historyAdapter.sortedItems.get(1).getTitle());
        assertEquals(View.VISIBLE, history.rvHistory.getVisibility());
        assertEquals("photo", ((TextView) row("photo").findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void clickOpensTheImageInPreviewAndTheVideoInAPlayer() {
        row("photo").performClick();
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(image.getPath(), preview.getStringExtra("insta_path"));
        row("clip").performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals(Uri.fromFile(video), player.getData());
        assertEquals("video/*", player.getType());
    }

    @Test
    public void detailShowsSizeAndPath() {
        menuItem("clip", R.id.action_detail);
        String message = ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
        // Uses Formatter's text for 3000 rather than a fixed string, so the unit wording does not
        // matter.
        assertTrue(message.contains(Formatter.formatFileSize(home, 3000)));
        assertTrue(message.contains(video.getPath()));
    }

    @Test
    @Config(shadows = CompletingMediaScanner.class)
    public void renameToAFreeNameRenamesTheFileAndReloads() {
        menuItem("photo", R.id.action_rename);
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_file_name)).setText("holiday");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(image.exists());
        assertTrue(new File(dir, "holiday.jpg").exists());
        // holiday sorts after clip, so after the reload it sits at index 1.
        TestSupport.waitFor(() -> history.historyAdapter.getItemCount() == 2
                && history.historyAdapter.sortedItems.get(1).getTitle().equals("holiday"));
    }

    @Test
    public void renameToAnExistingNameShowsTheErrorAndKeepsTheDialog() {
        menuItem("photo", R.id.action_rename);
        AlertDialog dialog = latestDialog();
        EditText name = dialog.findViewById(R.id.et_file_name);
        // the field starts at a free name: "photo" itself is taken
        assertEquals("photo 1", name.getText().toString());
        name.setText("photo");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog stays open and the error is shown on the TextInputLayout.
        assertTrue(dialog.isShowing());
        TextInputLayout layout = dialog.findViewById(R.id.text_input_layout);
        assertEquals(home.getString(R.string.msg_file_already_exists), layout.getError().toString());
        assertTrue(image.exists());
    }

    @Test
    public void deleteRemovesTheFileAfterConfirming() {
        menuItem("clip", R.id.action_delete);
        assertTrue(video.exists());
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(video.exists());
        // The count drops right after the idle, with no wait needed.
        assertEquals(1, history.historyAdapter.getItemCount());
    }

    @Test
    public void longPressSelectsThenSelectAllAndDeleteRemoveEveryFile() {
        // A long press enters selection mode with the pressed item selected and opens the
        // activity's action mode.
        row("photo").performLongClick();
        idle();
        assertNotNull(home.actionMode);
        assertTrue(history.historyAdapter.selectionMode);
        assertEquals(1, history.historyAdapter.selectedItems.size());
        assertEquals(View.VISIBLE, row("photo").findViewById(R.id.cb_select).getVisibility());
        // Select all raises the selection from 1 item to both.
        tapMenuItem(home.actionMode.getMenu(), R.id.action_select_all);
        assertEquals(2, history.historyAdapter.selectedItems.size());
        tapMenuItem(home.actionMode.getMenu(), R.id.action_delete);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(image.exists());
        assertFalse(video.exists());
        // actionMode is back to null once the delete is done.
        assertNull(home.actionMode);
        TestSupport.waitFor(() -> history.historyAdapter.getItemCount() == 0);
        // With no items left, the empty view is shown.
        assertEquals(View.VISIBLE, history.mEmptyView.getVisibility());
    }

    @Test
    public void infoItemShowsTheSavePath() {
        tapMenuItem(home.mToolbar.getMenu(), R.id.action_info);
        TextView title = latestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        // The title is the save_path string followed directly by the folder path.
        assertEquals(home.getString(R.string.save_path) + dir.getPath(), title.getText().toString());
    }

    @Test
    public void previewShowsTheImageScaledToFit1080() {
        PreviewActivity preview = openPreview();
        BitmapDrawable drawable = (BitmapDrawable) preview.mPreview.getDrawable();
        // 2160x1080 fitted to a 1080 width keeps the 2:1 ratio, giving 1080x540.
        assertEquals(1080, drawable.getBitmap().getWidth());
        assertEquals(540, drawable.getBitmap().getHeight());
    }

    @Test
    public void anImageIsSharedAsAnImageFromTheListAndThePreview() {
        menuItem("photo", R.id.action_share);
        // The row menu's share is read from the chooser's inner intent and carries a plain file
        // URI.
        Intent listed = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(image), listed.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/*", listed.getType());
        PreviewActivity preview = openPreview();
        tapMenuItem(preview.mToolbar.getMenu(), R.id.action_share);
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The preview shares a content URI from the app's FileProvider instead; the external-path
        // root set in setUp is what lets the path map to /photo.jpg.
        assertEquals("content", uri.getScheme());
        assertEquals("com.sydetor.fb.insta.downloader.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/photo.jpg"));
    }

    @Test
    public void previewDeleteRemovesTheFileAndFinishes() {
        PreviewActivity preview = openPreview();
        tapMenuItem(preview.mToolbar.getMenu(), R.id.action_delete);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(image.exists());
        // Deleting from the preview also finishes the activity.
        assertTrue(preview.isFinishing());
    }

    /** Opens the preview as a click on the image's row does. */
    PreviewActivity openPreview() {
        row("photo").performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Robolectric only records the started intent, so the activity is built from it.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        idle();
        return preview;
    }

    /** The laid-out row of the item with this title. */
    View row(String title) {
        RecyclerView list = history.rvHistory;
        for (int i = 0; i < history.historyAdapter.getItemCount(); i++) {
            if (history.historyAdapter.sortedItems.get(i).getTitle().equals(title)) {
                int position = i;
                // Rows bind after layout, so the holder for this position may not exist yet.
                TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
                return list.findViewHolderForAdapterPosition(position).itemView;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Opens the row's item menu and taps the item with this id. */
    void menuItem(String title, int id) {
        row(title).findViewById(R.id.iv_menu).performClick();
        idle();
        // The row menu shows as a PopupWindow, not a dialog, so its ListView is found by walking
        // the content view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are MenuItems; matching on the id keeps the helper independent of item
            // order.
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == id) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + id);
    }

    /** Taps an item the shown menu holds. */
    static void tapMenuItem(Menu menu, int id) {
        // Checked first because performIdentifierAction only returns false for an id the menu
        // lacks.
        assertNotNull(menu.findItem(id));
        menu.performIdentifierAction(id, 0);
        idle();
    }

    static ListView findList(View view) {
        // Depth-first search that returns the first ListView found, or null when the tree has
        // none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    static AlertDialog latestDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Makes sure a dismissed earlier dialog is never used.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static void idle() {
        // Advances the main looper by 500 ms, running the work posted or scheduled up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void write(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Zero-filled, since only the size matters to these tests.
            out.write(new byte[size]);
        }
    }

    /**
     * Robolectric's scanner never answers; this one completes each scan at once with a content
     * URI, as the media scanner does for a file it indexes.
     */
    @Implements(MediaScannerConnection.class)
    public static class CompletingMediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            // Calls back synchronously for each path, giving every path the same URI.
            for (String path : paths) {
                callback.onScanCompleted(path, Uri.parse("content://media/external/file/1"));
            }
        }
    }
}
