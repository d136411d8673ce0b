/*
 * Callback for a click on a list row, given its view and item.
 */
package app.download.ui;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(View itemView, T item);
}
