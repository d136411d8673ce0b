/*
 * Keeps a list of models for a RecyclerView and turns item clicks into callbacks carrying the
 * clicked model and its position. Binding stores the model in the item view's tag, which onClick
 * reads back to find the item, so a view must be bound before its click can report an item.
 */
package app.ui;

import android.util.SparseBooleanArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetor.fb.insta.downloader.view.adapter.DownloadAdapter;

import app.download.ui.PositionedItemClickListener;
import app.download.model.DownloadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for {@link androidx.recyclerview.widget.RecyclerView } with added common implementation for data management
 *
 * @param <ViewHolderType> list item view holder type
 * @param <ModelType>      data model represented by list item
 */
public abstract class BaseRecyclerAdapter<ViewHolderType extends RecyclerView.ViewHolder, ModelType>
        extends RecyclerView.Adapter<ViewHolderType> implements View.OnClickListener {

    public List<ModelType> items = new ArrayList<>();
    public PositionedItemClickListener<ModelType> listener;


    public BaseRecyclerAdapter() {
        new SparseBooleanArray();
    }


    /**
     * The position comes from indexOf, so it is -1 if the tagged item has left the list, and the
     * first match when equal items repeat.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            ModelType item = (ModelType) v.getTag();
            listener.onPositionedItemClick(v, item, items.indexOf(item));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolderType holder, int position) {
        final ModelType item = items.get(position);
        // Binding assumes every holder is a DownloadAdapter.ViewHolder and every item a
        // DownloadItem; any other type throws ClassCastException.
        DownloadAdapter.ViewHolder downloadHolder = (DownloadAdapter.ViewHolder) holder;
        DownloadItem downloadItem = (DownloadItem) item;
        downloadHolder.mDownloadView.setDownloadItem(downloadItem);
        downloadHolder.mDownloadView.setTag(downloadItem);
        holder.itemView.setTag(item);
    }



    @Override
    public long getItemId(int position) {
        return items.get(position).hashCode();
    }
}
