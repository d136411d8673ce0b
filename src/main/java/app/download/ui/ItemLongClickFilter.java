/*
 * Decides from the view and the item whether a long click should proceed.
 */
package app.download.ui;

import android.view.View;

public interface ItemLongClickFilter<T> {
    boolean shouldLongClick(View view, T item);
}
