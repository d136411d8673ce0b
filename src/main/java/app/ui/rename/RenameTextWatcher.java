/*
 * Revalidates the name after every edit, so the field's error appears and clears as the user
 * types. The result is ignored, and only the layout's error text changes.
 */
package app.ui.rename;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

public class RenameTextWatcher implements TextWatcher {
    public final FileRenamer renamer;
    public final TextInputLayout layout;

    public RenameTextWatcher(FileRenamer renamer, TextInputLayout til) {
        this.renamer = renamer;
        layout = til;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        renamer.validateName(s.toString(), layout);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
