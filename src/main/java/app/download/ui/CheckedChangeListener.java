/*
 * Callback for a checked-state change that also receives the bound item.
 */
package app.download.ui;

import android.widget.CompoundButton;

public interface CheckedChangeListener<T> {
    void onCheckedChange(CompoundButton button, boolean isChecked, T item);
}
