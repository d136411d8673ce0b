/*
 * Callback for a long click on a row, given its view and item.
 */
package app.download.ui;

import android.view.View;

public interface ItemLongClickListener<T> {
    void onItemLongClick(View itemView, T item);
}
