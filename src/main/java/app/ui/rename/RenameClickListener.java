/*
 * Handles the rename dialog's OK button. It dismisses the dialog only when the cleaned name passes
 * validation, then passes the full target path to the renamer's listener.
 */
package app.ui.rename;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.app.AlertDialog;


public class RenameClickListener implements View.OnClickListener {
    public final FileRenamer renamer;
    public final EditText editText;
    public final TextInputLayout layout;
    public final AlertDialog dialog;

    public RenameClickListener(FileRenamer renamer, EditText editText, TextInputLayout layout, AlertDialog dialog) {
        this.renamer = renamer;
        this.editText = editText;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Slashes become hyphens and surrounding spaces are trimmed, and the field shows the
        // result. For example, " a/b " becomes "a-b", and with extension ".mp4" the listener
        // receives directory + "/a-b.mp4".
        String name = editText.getText().toString().replaceAll("/", "-").trim();
        editText.setText(name);
        editText.setSelection(name.length());
        if (!renamer.validateName(name, layout)) {
            return;
        }
        dialog.dismiss();
        FileRenamer.RenameListener listener = renamer.listener;
        if (listener != null) {
            // full target path inside the save directory, with the extension appended if missing
            listener.onRenamed(renamer.directory + "/"
                    + (!name.endsWith(renamer.extension) ? name + renamer.extension : name));
        }
    }
}
