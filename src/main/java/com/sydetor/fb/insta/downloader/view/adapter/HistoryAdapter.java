/*
 * sortedItems drives what is shown: its callback notifies this adapter of every insert, move and
 * removal. allItems and selectedItems are plain lists the caller fills. onBindViewHolder reads
 * selectionMode and selectedItems, so changing either needs a notify before rows redraw. Clicks,
 * long clicks, menu taps and check changes go to the four listener fields, which must be set
 * before rows are tapped.
 */
package com.sydetor.fb.insta.downloader.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import com.bumptech.glide.Glide;
import com.sydetor.fb.insta.downloader.R;
import com.sydetor.fb.insta.downloader.model.HistoryItem;
import com.sydetor.fb.insta.downloader.view.activity.HomeActivity;

import app.download.ui.CheckedChangeListener;
import app.download.ui.ItemClickListener;
import app.download.ui.ItemLongClickFilter;
import app.download.ui.ItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved files, sorted by path. In selection mode each row shows a check box bound to
 * selectedItems.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    public HomeActivity activity;
    /**
     * Because items are matched by path, adding an item whose path is already listed updates that
     * row instead of adding a second.
     */
    public SortedList<HistoryItem> sortedItems;
    public List<HistoryItem> allItems = new ArrayList<>();
    public List<HistoryItem> selectedItems = new ArrayList<>();
    public boolean selectionMode;

    public ItemClickListener<HistoryItem> itemClickListener;
    public ItemLongClickFilter<HistoryItem> itemLongClickListener;
    public ItemLongClickListener<HistoryItem> menuClickListener;
    public CheckedChangeListener<HistoryItem> checkedChangeListener;

    public HistoryAdapter(HomeActivity activity) {
        this.activity = activity;
        sortedItems = new SortedList<>(HistoryItem.class, new SortedListAdapterCallback<HistoryItem>(this) {
            @Override
            public int compare(HistoryItem o1, HistoryItem o2) {
                // Plain case-sensitive string order, so "/d/A.mp4" sorts before "/d/a.mp4".
                return o1.path.compareTo(o2.path);
            }

            @Override
            public boolean areContentsTheSame(HistoryItem oldItem, HistoryItem newItem) {
                // Decides whether a row with a matching path is redrawn; only path and title
                // count, so a changed size or duration alone triggers no change notice.
                return oldItem.path.equals(newItem.path) && oldItem.title.equals(newItem.title);
            }

            @Override
            public boolean areItemsTheSame(HistoryItem item1, HistoryItem item2) {
                return item1.path.equals(item2.path);
            }
        });
    }

    public void removeItem(HistoryItem item) {
        // sortedItems finds the item by path, while allItems matches by object identity, as
        // HistoryItem does not override equals.
        sortedItems.remove(item);
        allItems.remove(item);
    }

    /**
     * -1 when the item is not listed.
     */
    public int indexOf(HistoryItem item) {
        return sortedItems.indexOf(item);
    }

    public void setSelected(int position, boolean selected) {
        HistoryItem item = sortedItems.get(position);
        // Removing first keeps one entry when an item is selected twice; deselecting an unselected
        // item changes nothing.
        selectedItems.remove(item);
        if (selected) {
            selectedItems.add(item);
        }
    }

    @Override
    public int getItemCount() {
        return sortedItems.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryItem item = sortedItems.get(position);
        holder.title.setText(item.getTitle());
        // Glide loads the thumbnail from the file path, tied to the activity's lifecycle.
        Glide.with(activity).load(item.path).into(holder.thumbnail);
        // The listener is detached first so that setting the bound state reports no change.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedItems.contains(item));
        holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            // The position is read at tap time rather than captured at bind time, because rows
            // move as the sorted list changes.
            setSelected(holder.getAdapterPosition(), isChecked);
            // The selection is updated before the listener runs, so the listener already sees the
            // new selectedItems.
            checkedChangeListener.onCheckedChange(button, isChecked, item);
        });
        holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(v, item));
        // The listener's result decides whether the long click is consumed.
        holder.itemView.setOnLongClickListener(v -> itemLongClickListener.shouldLongClick(v, item));
        // A menu tap goes to the listener's onItemLongClick with the row's item.
        holder.menu.setOnClickListener(v -> menuClickListener.onItemLongClick(v, item));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView title;
        public CheckBox checkBox;
        public ImageView menu;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            title = itemView.findViewById(R.id.tv_title);
            checkBox = itemView.findViewById(R.id.cb_select);
            menu = itemView.findViewById(R.id.iv_menu);
        }
    }
}
