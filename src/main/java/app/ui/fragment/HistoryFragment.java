/*
 * Shows the saved media files as a list and lets the user open, share, rename or delete them,
 * either from a per-row popup or from a multi-select action mode. The file list comes from a
 * HistoryLoader task that this fragment starts and stores in loadTask. The loader hands its
 * results back through accept, and cancelLoad keeps at most one load running. Separately, loadData
 * reads download records from DownloadRepository on an IO thread and feeds them to the inherited
 * adapter. Selection state is spread across actionMode, which is non-null only in selection mode,
 * and the adapter's selectedItems and selectionMode. The file list is reloaded on onStart, on
 * becoming visible, and on every DownloadItem event.
 */
package app.ui.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sydetor.fb.insta.downloader.R;
import com.sydetor.fb.insta.downloader.model.HistoryItem;
import com.sydetor.fb.insta.downloader.view.activity.HomeActivity;
import com.sydetor.fb.insta.downloader.view.activity.PreviewActivity;
import com.sydetor.fb.insta.downloader.view.adapter.HistoryAdapter;
import com.sydetor.fb.insta.downloader.view.fragment.BaseHistoryFragment;
import com.google.android.material.textfield.TextInputLayout;

import app.download.ui.ItemLongClickListener;
import app.download.ui.ItemLongClickFilter;
import app.download.ui.CheckedChangeListener;
import app.download.ui.ItemClickListener;
import app.download.ui.ItemConsumer;
import app.download.model.DownloadItem;
import app.media.HistoryLoader;
import app.di.FileSizeFormatter;
import app.ads.DeleteAdManager;
import app.ui.rename.FileRenamer;
import app.ui.rename.RenameClickListener;
import app.ui.rename.RenameTextWatcher;
import app.media.saver.core.base.download.DownloadRepository;
import app.media.saver.core.base.download.DownloadRequest;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HistoryFragment extends BaseHistoryFragment
        implements ItemLongClickListener, ItemLongClickFilter, CheckedChangeListener, ItemClickListener, ItemConsumer, ActionMode.Callback {
    /**
     * Obtained and initialised in onCreateView; loadData reads download records from it.
     */
    public DownloadRepository downloadManager;
    /**
     * Set in onAttach by casting the context. It serves as the dialog context, the broadcast
     * sender and the loader's context.
     */
    public HomeActivity homeActivity;
    /**
     * Created in onViewCreated. allItems holds everything loaded, sortedItems is what is shown and
     * indexed by position, and selectedItems is the current selection.
     */
    public HistoryAdapter historyAdapter;
    /**
     * Non-null only while multi-select is active. onItemClick uses it to choose between opening a
     * file and toggling selection, and onDestroyActionMode clears it.
     */
    public ActionMode actionMode;
    /**
     * The running HistoryLoader, if any. cancelLoad cancels and nulls it, and accept nulls it once
     * results arrive.
     */
    public AsyncTask loadTask;
    /**
     * Last file list delivered by the loader. loadData's callback checks its size before showing
     * the empty view.
     */
    public List<HistoryItem> items = new ArrayList<HistoryItem>();

    @Override
    public void onCheckedChange(CompoundButton buttonView, boolean isChecked, Object obj) {
        updateSelectionCount();
    }

    @Override
    public void onItemLongClick(View view, final Object obj) {
        // Builds a popup anchored to the pressed row and acts on that item. Deletion, renaming and
        // sharing all work from item.path.
        final HistoryItem item = (HistoryItem) obj;
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());

        // Tints every popup icon with the primary colour. Each entry in popup_menu needs an icon,
        // because getIcon() is dereferenced directly.
        int color = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        for (int i = 0; i < popupMenu.getMenu().size(); i++) {
            popupMenu.getMenu().getItem(i).getIcon().setColorFilter(color, PorterDuff.Mode.SRC_ATOP); //Change icon colors
        }
        // force the popup helper to show the item icons
        try {
            // Looks up the private field named mPopup by name and calls setForceShowIcon(true) on
            // the helper object it holds. If the field or method is missing, the exception is only
            // logged and the popup still shows.
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field f : fields) {
                if ("mPopup".equals(f.getName())) {
                    f.setAccessible(true);
                    Object menuPopupHelper = f.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each handled case returns true. Unknown ids return false so the click is reported as not
        // consumed.
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            String filename;
            switch (menuItem.getItemId()) {
                case R.id.action_delete:
                    AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(homeActivity);
                    confirmBuilder.setTitle(R.string.confirm);
                    confirmBuilder.setMessage(R.string.noti_delete_file);
                    confirmBuilder.setPositiveButton(R.string.action_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The ad listener is empty, so the deletion below runs immediately
                            // instead of waiting for the ad to close.
                            DeleteAdManager.getInstance().showAd(new DeleteAdManager.OnDeleteAdClosedListener() {
                                @Override
                                public void onAdClosed() {
                                }
                            });
                            // The file is removed first, and then a scan broadcast for the
                            // now-missing path is sent. The MediaStore row is deleted only when id
                            // is not -1; -1 marks items without a content URI, which open and
                            // share also treat as plain paths.
                            new File(item.path).delete();
                            homeActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(item.path))));
                            if (item.id != -1) {
                                getContext().getContentResolver().delete(Uri.parse(item.getContentUri()), null, null);
                            }
                            // Removes the row at once. refreshList then hides the list and starts
                            // a reload, but updateEmptyState runs after it and makes the list or
                            // empty view visible again while the reload is in progress.
                            historyAdapter.removeItem(item);
                            refreshList();
                            updateEmptyState();
                        }
                    });
                    confirmBuilder.setNegativeButton(R.string.action_no, null);
                    confirmBuilder.show();
                    return true;
                case R.id.action_detail:
                    // Only .mp4 items also list width x height. The size is read from disk with
                    // File.length, which gives 0 if the file is gone.
                    if (item.path.endsWith(".mp4")) {
                        filename = getString(R.string.title) + ": " + item.getTitle() + "\n"
                                + getString(R.string.resolution) + ": " + item.width + "x" + item.height + "\n"
                                + getString(R.string.size) + ": " + Formatter.formatFileSize(getContext(), new File(item.path).length()) + "\n"
                                + getString(R.string.path) + ": " + item.path + "\n";
                    } else {
                        filename = getString(R.string.title) + ": " + item.getTitle() + "\n"
                                + getString(R.string.size) + ": " + Formatter.formatFileSize(getContext(), new File(item.path).length()) + "\n"
                                + getString(R.string.path) + ": " + item.path + "\n";
                    }
                    AlertDialog.Builder detailBuilder = new AlertDialog.Builder(homeActivity);
                    detailBuilder.setTitle(R.string.detail);
                    detailBuilder.setMessage(filename);
                    detailBuilder.setPositiveButton(R.string.alert_ok_button, null);
                    detailBuilder.show();
                    return true;
                case R.id.action_rename:
                    // The extension comes from the current path so the renamed file keeps its
                    // type. Only .mp4, .jpg and .png are recognised; any other suffix leaves
                    // extension null.
                    String extension = null;
                    if (item.path.endsWith(".mp4")) {
                        extension = ".mp4";
                    } else if (item.path.endsWith(".jpg")) {
                        extension = ".jpg";
                    } else if (item.path.endsWith(".png")) {
                        extension = ".png";
                    }
                    // Candidate names are checked against the download directory, and onRenamed
                    // receives a full path inside that directory.
                    FileRenamer fileRenamer = new FileRenamer(homeActivity, FileSizeFormatter.getDownloadDir(getContext()), extension);
                    fileRenamer.initialName = item.getTitle();
                    fileRenamer.listener = new FileRenamer.RenameListener() {
                        @Override
                        public void onRenamed(String newName) {
                            boolean checkName;
                            // Null or blank names are rejected before the pattern test. newName
                            // arrives as directory + "/" + name from RenameClickListener, so the
                            // "/" always matches the pattern.
                            if (newName == null) {
                                checkName = false;
                            } else {
                                if (newName.trim().isEmpty()) {
                                    checkName = false;
                                } else {
                                    checkName = true;
                                }
                            }
                            // the new name must contain at least one non-alphanumeric character
                            if (checkName) {
                                checkName = Pattern.compile("[^A-Za-z0-9]").matcher(newName).find();
                            } else {
                                checkName = false;
                            }
                            if (!checkName) {
                                Toast.makeText(getActivity(), getString(R.string.name_file_format), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // newName is the full target path. On success the old MediaStore row
                            // is deleted because it still points at the old path; a failed
                            // renameTo falls through to the save_failed toast.
                            if (new File(item.path).renameTo(new File(newName))) {
                                if (item.id != -1) {
                                    getContext().getContentResolver().delete(Uri.parse(item.getContentUri()), null, null);
                                }
                                // Hides the list and cancels any load, like refreshList does, but
                                // the new load starts only after the scanner has processed the
                                // renamed file, so the reload can see it.
                                progressBar.setVisibility(View.VISIBLE);
                                rvHistory.setVisibility(View.GONE);
                                mEmptyView.setVisibility(View.GONE);
                                cancelLoad();
                                MediaScannerConnection.scanFile(getContext(), new String[]{newName}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        if (uri == null) {
                                            boolean video = path.endsWith(".mp4");
                                            ContentValues contentValues = new ContentValues(3);
                                            contentValues.put(MediaStore.MediaColumns.TITLE, path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")));
                                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/*" : "image/*");
                                            contentValues.put(MediaStore.MediaColumns.DATA, path);
                                            getContext().getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                                        }
                                        // The scanner may answer on another thread, after the view is gone.
                                        homeActivity.runOnUiThread(() -> {
                                            // The reload is skipped if the view is gone. Storing
                                            // the task lets cancelLoad stop it later.
                                            if (getView() != null) loadTask = new HistoryLoader(homeActivity, HistoryFragment.this).execute();
                                        });
                                    }
                                });
                                return;
                            }
                            Toast.makeText(getActivity(), getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                        }
                    };
                    AlertDialog.Builder renameBuilder = new AlertDialog.Builder(fileRenamer.context);
                    renameBuilder.setTitle(R.string.name);
                    // custom view from the rename dialog layout
                    renameBuilder.setView(R.layout.dialog_rename_file);
                    renameBuilder.setPositiveButton(R.string.alert_ok_button, null);
                    renameBuilder.setNegativeButton(R.string.cancel, null);
                    // The dialog's custom views exist only after show(), so findViewById is called
                    // after it.
                    AlertDialog dialog = renameBuilder.show();
                    TextInputLayout layout = (TextInputLayout) dialog.findViewById(R.id.text_input_layout);
                    EditText editText = (EditText) dialog.findViewById(R.id.et_file_name);
                    // An item without a title falls back to the current time in milliseconds as
                    // digits.
                    String initialName = TextUtils.isEmpty(fileRenamer.initialName) ? "" + System.currentTimeMillis() : fileRenamer.initialName;
                    // Example: with title "clip" and both clip.mp4 and "clip 1.mp4" present, the
                    // loop tries "clip", then "clip 1", and pre-fills "clip 2". Each failed check
                    // leaves an error on the layout, and the final successful check clears it.
                    int i = 1;
                    String etString = initialName;
                    // append " 1", " 2", ... until the name does not clash with an existing file
                    while (!fileRenamer.validateName(etString, layout)) {
                        etString = initialName + " " + i;
                        i++;
                    }
                    editText.setText(etString);
                    editText.setSelection(etString.length());
                    editText.addTextChangedListener(new RenameTextWatcher(fileRenamer, layout));
                    // Replacing the positive button's listener after show() stops the dialog from
                    // closing automatically. RenameClickListener dismisses it only when the name
                    // passes validation.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RenameClickListener(fileRenamer, editText, layout, dialog));
                    return true;
                case R.id.action_share:
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    if (item.id == -1) {
                        filename = "file://" + item.path;
                    } else {
                        filename = item.getContentUri();
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(filename));
                    shareIntent.setType(item.path.endsWith(".mp4") ? "video/*" : "image/*");
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
                    return true;
                default:
                    return false;
            }
        });
        popupMenu.show();

    }


    @Override
    public void onItemClick(View view, Object obj) {
        HistoryItem historyItem = (HistoryItem) obj;
        if (actionMode == null) {
            if (historyItem.path.endsWith(".mp4")) {
                String data;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (historyItem.id == -1) {
                    data = "file://" + historyItem.path;
                } else {
                    data = historyItem.getContentUri();
                }
                intent.setDataAndType(Uri.parse(data), "video/*");
                startActivity(intent);
                return;
            }
            Intent pictureIntent = new Intent(getActivity(), PreviewActivity.class);
            pictureIntent.putExtra("insta_path", historyItem.path);
            startActivity(pictureIntent);
            return;
        }
        toggleItemSelection(historyItem);
    }


    /**
     * Shows the spinner, hides the list and empty view, cancels any running load and starts a new
     * HistoryLoader, whose results come back through accept. rvHistory and mEmptyView are
     * dereferenced without checks, so this needs the view to exist.
     */
    public void refreshList() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        rvHistory.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        cancelLoad();
        loadTask = new HistoryLoader(homeActivity, this).execute();
    }

    public final void updateSelectionCount() {
        // The title is just the selected count, for example "3". actionMode must be non-null.
        actionMode.setTitle(String.valueOf(historyAdapter.selectedItems.size()));
    }

    public final void updateEmptyState() {
        boolean empty = true;
        boolean hasItems = historyAdapter.sortedItems.size() != 0;
        // 0 and 8 are the values of View.VISIBLE and View.GONE, so exactly one of the list and the
        // empty view is visible.
        int i = hasItems ? 0 : 8;
        rvHistory.setVisibility(i);
        if (historyAdapter.sortedItems.size() != 0) {
            empty = false;
        }
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity is not a HomeActivity.
        homeActivity = (HomeActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and menu_history never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_history, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The repository is initialised on every view creation, before the base class builds the
        // view.
        downloadManager = DownloadRepository.getInstance();
        downloadManager.init(getContext());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Stops any running load before the views are released.
        cancelLoad();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shows the save directory as the dialog title. Every item, including this one, returns
        // super's result.
        if (item.getItemId() == R.id.action_info) {
            AlertDialog.Builder infoBuilder = new AlertDialog.Builder(homeActivity);
            String path = getString(R.string.save_path) + FileSizeFormatter.getDownloadDir(homeActivity);
            infoBuilder.setTitle(path);
            infoBuilder.setPositiveButton(getString(R.string.got_it), (dialog, which) -> dialog.dismiss());
            infoBuilder.create().show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        // Registration in onStart pairs with unregistration in onStop, so events arrive only while
        // the fragment is started. Because onUpdateView is sticky, registering also delivers the
        // last posted Integer immediately.
        refreshList();
        EventBus.getDefault().register(this);

        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateView(Integer deleted) {
        loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        historyAdapter = new HistoryAdapter(homeActivity);
        historyAdapter.itemClickListener = this;
        historyAdapter.itemLongClickListener = this;
        historyAdapter.menuClickListener = this;
        historyAdapter.checkedChangeListener = this;
        rvHistory.setAdapter(historyAdapter);
        rvHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        rvHistory.setHasFixedSize(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadData(DownloadItem item) {
        refreshList();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Becoming visible reloads both the download records and the file list.
        if (visible) {
            loadData();
            refreshList();
        }
    }

    @Override
    public boolean shouldLongClick(View view, Object obj) {
        HistoryItem historyItem = (HistoryItem) obj;
        if (actionMode == null) {
            actionMode = ((HomeActivity) getActivity()).startSupportActionMode(this);
        }
        toggleItemSelection(historyItem);
        return true;
    }

    @Override
    public void accept(Object data) {
        List<HistoryItem> list = (List<HistoryItem>) data;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        items = list;
        // clear the sorted list before adding the new items
        historyAdapter.sortedItems.clear();
        historyAdapter.allItems.clear();
        historyAdapter.allItems.addAll(list);
        historyAdapter.sortedItems.addAll(list);
        historyAdapter.notifyDataSetChanged();
        updateEmptyState();
        loadTask = null;
    }

    /**
     * The task is dropped whether or not it was already cancelled, so the next load always starts
     * fresh.
     */
    public final void cancelLoad() {
        if (loadTask != null) {
            if (!loadTask.isCancelled()) {
                loadTask.cancel(true);
            }
            loadTask = null;
        }
    }

    @Override
    public void loadData() {
        // defer runs the repository query separately for each subscription, on the IO scheduler,
        // and errors are only logged. The subscription is added to the inherited subscriptions. On
        // the main thread the empty view is hidden when records exist and shown only when both the
        // records and the loaded files are empty.
        subscriptions.add(Observable.<List<DownloadItem>>defer(() -> Observable.create(subscriber -> {
            List<DownloadRequest> historyItems;
            try {
                historyItems = downloadManager.getDownloads();
                List<DownloadItem> list = new ArrayList<>();
                for (DownloadRequest item : historyItems) {
                    list.add(new DownloadItem(item));
                }
                subscriber.onNext(list);
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        })).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DownloadItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<DownloadItem> list) {
                        if (list.size() > 0) {
                            mEmptyView.setVisibility(View.GONE);
                        } else if (items.size() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                        adapter.items = list;
                        adapter.notifyDataSetChanged();
                    }
                })
        );
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        ((HomeActivity) getActivity()).actionMode = mode;
        historyAdapter.selectionMode = true;
        historyAdapter.notifyDataSetChanged();
        mode.getMenuInflater().inflate(R.menu.menu_mode, menu);
        return true;
    }

    public final void toggleItemSelection(HistoryItem item) {
        // Looks up the item's position in sortedItems and flips its selected state there. If the
        // item is not found, nothing changes except the title refresh. For example, an unselected
        // row at position 2 is selected and only that row is redrawn.
        boolean selected;
        if (historyAdapter.indexOf(item) != -1) {
            int position = historyAdapter.indexOf(item);
            selected = historyAdapter.selectedItems.contains(historyAdapter.sortedItems.get(position));
        } else {
            selected = false;
        }
        if (!selected) {
            int position = historyAdapter.indexOf(item);
            if (position != -1) {
                historyAdapter.setSelected(position, true);
                historyAdapter.notifyItemChanged(position);
            }
        } else {
            int position = historyAdapter.indexOf(item);
            if (position != -1) {
                historyAdapter.setSelected(position, false);
                historyAdapter.notifyItemChanged(position);
            }
        }
        updateSelectionCount();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // As an ARGB colour int, -1 is opaque white.
        menu.findItem(R.id.action_delete).getIcon().setColorFilter(-1, PorterDuff.Mode.SRC_ATOP); //Change icon colors
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                // With nothing selected, the delete action does nothing.
                if (!historyAdapter.selectedItems.isEmpty()) {
                    AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(homeActivity);
                    deleteBuilder.setTitle(R.string.confirm);
                    deleteBuilder.setMessage(R.string.noti_delete_file);
                    deleteBuilder.setPositiveButton(R.string.action_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            DeleteAdManager.getInstance().showAd(new DeleteAdManager.OnDeleteAdClosedListener() {
                                @Override
                                public void onAdClosed() {
                                }
                            });
                            // First all selected files and their MediaStore rows are deleted; the
                            // adapter entries are removed in a second pass.
                            for (HistoryItem selected : historyAdapter.selectedItems) {
                                new File(selected.path).delete();
                                homeActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(selected.path))));
                                if (selected.id != -1) {
                                    getContext().getContentResolver().delete(Uri.parse(selected.getContentUri()), null, null);
                                }
                            }
                            for (HistoryItem selected : historyAdapter.selectedItems) {
                                historyAdapter.removeItem(selected);
                            }
                            historyAdapter.selectedItems.clear();
                            refreshList();
                            updateEmptyState();
                            actionMode.finish();
                        }
                    });
                    deleteBuilder.setNegativeButton(R.string.action_no, null);
                    deleteBuilder.show();
                }
                break;
            case R.id.action_select_all:
                // Example: with 2 of 5 selected, the tap selects every loaded item; with 5 of 5,
                // it clears the selection.
                boolean selectAll = historyAdapter.selectedItems.size() < historyAdapter.sortedItems.size();
                historyAdapter.selectedItems.clear();
                if (selectAll) {
                    historyAdapter.selectedItems.addAll(historyAdapter.allItems);
                }
                historyAdapter.notifyDataSetChanged();
                updateSelectionCount();
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Resets both mode references and clears the selection, so the rows are redrawn without
        // selection state.
        actionMode = null;
        ((HomeActivity) getActivity()).actionMode = null;
        historyAdapter.selectionMode = false;
        historyAdapter.notifyDataSetChanged();
        historyAdapter.selectedItems.clear();
        historyAdapter.notifyDataSetChanged();
    }
}
