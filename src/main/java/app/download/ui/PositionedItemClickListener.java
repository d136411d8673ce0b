package app.download.ui;

import android.view.View;

/**
 * Click callback that receives the view, its model and the adapter position.
 */
public interface PositionedItemClickListener<Model> {
    void onPositionedItemClick(View v, Model model, int position);
}
