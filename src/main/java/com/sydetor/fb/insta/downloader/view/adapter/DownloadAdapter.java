package com.sydetor.fb.insta.downloader.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetor.fb.insta.downloader.R;
import com.sydetor.fb.insta.downloader.view.custom.DownloadView;

import app.download.model.DownloadItem;
import app.ui.BaseRecyclerAdapter;
import app.ui.fragment.HistoryFragment;

/**
 * The History tab's unfinished downloads, one DownloadView row each; BaseRecyclerAdapter binds them.
 */
public class DownloadAdapter extends BaseRecyclerAdapter<DownloadAdapter.ViewHolder, DownloadItem> {

    public LayoutInflater inflater;

    /**
     * The fragment is taken for the callers' signature; the rows send their own intents.
     */
    public DownloadAdapter(HistoryFragment fragment, Activity activity) {
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_download, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public DownloadView mDownloadView;

        public ViewHolder(View itemView) {
            super(itemView);
            mDownloadView = (DownloadView) itemView;
        }
    }
}
