/*
 * Holds the state of one rename dialog: the directory to check, the extension to keep, the
 * suggested name and the listener that receives the chosen path. HistoryFragment fills it in, and
 * RenameClickListener and RenameTextWatcher call validateName and the listener.
 */
package app.ui.rename;

import android.content.Context;
import android.text.TextUtils;

import com.sydetor.fb.insta.downloader.R;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;


public class FileRenamer {
    public String initialName;
    public RenameListener listener;
    public Context context;
    public File directory;
    public String extension;

    public interface RenameListener {
        void onRenamed(String newName);
    }

    public FileRenamer(Context context, File directory, String extension) {
        this.context = context;
        this.directory = directory;
        this.extension = extension;
    }

    /**
     * Returns false and sets an error for an empty name or for a case-insensitive clash with a
     * file in the directory. A name without the extension is compared with the extension appended;
     * for example, "Clip" clashes with "clip.mp4". If the directory cannot be listed, the name
     * passes, and success clears the error.
     */
    public final boolean validateName(String name, TextInputLayout layout) {
        if (TextUtils.isEmpty(name)) {
            layout.setError(context.getString(R.string.msg_not_be_empty));
            return false;
        }
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (name.endsWith(extension)) {
                    if (file.getName().equalsIgnoreCase(name)) {
                        layout.setError(context.getString(R.string.msg_file_already_exists));
                        return false;
                    }
                } else if (file.getName().equalsIgnoreCase(name + extension)) {
                    layout.setError(context.getString(R.string.msg_file_already_exists));
                    return false;
                }
            }
        }
        layout.setError(null);
        return true;
    }
}
