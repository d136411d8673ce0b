/*
 * Base for screens that list downloads in a RecyclerView and show a native ad in a frame. The
 * instance is retained across activity recreation, so its adapter survives while views are
 * rebuilt. onCreateView inflates and binds the layout and opens a subscription set. onViewCreated
 * requests an ad, picks a layout manager from the flags and attaches the adapter. onDestroyView
 * drops the layout manager and ends the subscriptions, and subclasses supply loadData, which runs
 * on each resume.
 */
package com.sydetor.fb.insta.downloader.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydetor.fb.insta.downloader.R;
import com.sydetor.fb.insta.downloader.view.adapter.DownloadAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.internal.ads.zzadm;

import com.sydetor.fb.insta.downloader.utils.AppHelper;

import app.di.ItemSeparatorDecoration;
import app.di.ItemSpacingDecoration;
import app.ads.AdManager;
import app.ui.BaseRecyclerAdapter;
import app.ui.fragment.HistoryFragment;

import h.c.b.b.f.a.ig2;
import h.c.b.b.f.a.la;
import h.c.b.b.f.a.of2;
import h.c.b.b.f.a.rf2;
import h.c.b.b.f.a.u4;
import h.c.b.b.f.a.xf2;
import h.c.b.b.f.a.yf2;

import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public abstract class BaseHistoryFragment<ViewHolderType extends RecyclerView.ViewHolder, ModelType> extends Fragment {

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(R.id.native_ads)
    public FrameLayout nativeAds;

    @BindView(R.id.tv_empty)
    public TextView mEmptyView;

    /**
     * Outlives view rebuilds because the fragment is retained; it is null only until the first
     * onViewCreated.
     */
    public BaseRecyclerAdapter<ViewHolderType, ModelType> adapter;
    /**
     * Read once in onViewCreated, so subclasses must set these before the view is created.
     * useGridLayout takes priority over useLinearLayout, and spanCount decides the layout only
     * when neither flag is set.
     */
    public boolean useLinearLayout = false;
    public boolean showAds = false;
    public boolean useGridLayout = false;
    public int spanCount = 1;

    @BindView(R.id.rv_download)
    public RecyclerView mRvDownload;

    @BindView(R.id.rv_history)
    public RecyclerView rvHistory;

    public RecyclerView.LayoutManager layoutManager;
    /**
     * Recreated in each onCreateView and unsubscribed in onDestroyView, so it is valid only while
     * a view exists.
     */
    public CompositeSubscription subscriptions;

    public BaseHistoryFragment() {
        // Set here and again in onCreate, so the fragment and its adapter are kept when the host
        // activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        ButterKnife.bind(this, view);
        subscriptions = Subscriptions.from(Subscriptions.empty());
        return view;
    }

    @Override
    public void onDestroyView() {
        layoutManager = null;
        subscriptions.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list refreshes whenever the user returns to the screen.
        loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // show ads
        AdManager.getInstance();
        Activity activity = getActivity();
        FrameLayout nativeAds = this.nativeAds;
        AdLoader adLoader = null;
        String adUnitId = activity.getString(R.string.admob_ads_native);
        AppHelper.checkNotNull(activity, "context cannot be null");
        of2 clientFactory = xf2.j.b;
        la adapterCreator = new la();
        yf2<ig2> builderTask = new rf2(clientFactory, activity, adUnitId, adapterCreator);
        ig2 loaderBuilder = builderTask.a(activity, false);
        // When an ad arrives, AdManager.populateDownloadNativeAd places it into the nativeAds
        // frame.
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = nativeAd -> AdManager.populateDownloadNativeAd(activity, nativeAds, nativeAd);
        // Each builder step catches and logs RemoteException, so a failure skips only that step
        // and the list is still set up below.
        try {
            loaderBuilder.a(new u4(listener));
        } catch (RemoteException e) {
            AppHelper.logWarning("Failed to add google native ad listener", e);
        }
        VideoOptions.Builder optionsBuilder = new VideoOptions.Builder();
        // Video ads start with sound.
        optionsBuilder.startMuted = false;
        VideoOptions options = new VideoOptions(optionsBuilder, null);
        NativeAdOptions.Builder nativeOptionsBuilder = new NativeAdOptions.Builder();
        nativeOptionsBuilder.videoOptions = options;
        NativeAdOptions nativeOptions = nativeOptionsBuilder.build();
        try {
            loaderBuilder.a(new zzadm(nativeOptions));
        } catch (RemoteException e) {
            AppHelper.logWarning("Failed to specify native ad options", e);
        }
        try {
            adLoader = new AdLoader(activity, loaderBuilder.E0());
        } catch (RemoteException e) {
            AppHelper.logError("Failed to build AdLoader.", e);
        }
        // If building the loader failed, adLoader is still null and no ad is requested.
        if (adLoader != null) adLoader.loadAd(new AdRequest.Builder().build());

        boolean loadData = false;
        if (useGridLayout) {
            // The grid flag adds one column to spanCount, so a spanCount of 2 gives a three-column
            // grid.
            layoutManager = new GridLayoutManager(getActivity(), spanCount + 1);
            mRvDownload.addItemDecoration(new ItemSpacingDecoration(getActivity()));
        } else if (useLinearLayout) {
            layoutManager = new LinearLayoutManager(getActivity());
            mRvDownload.addItemDecoration(new ItemSeparatorDecoration(getContext()));
        } else {
            // With neither flag set, a spanCount of 1 gives a vertical list with dividers. Any
            // other value gives a grid of exactly spanCount columns, for example 3 columns for 3.
            if (spanCount == 1) {
                layoutManager = new LinearLayoutManager(getActivity());
                mRvDownload.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            } else {
                layoutManager = new GridLayoutManager(getActivity(), spanCount);
                mRvDownload.addItemDecoration(new ItemSpacingDecoration(getActivity()));
            }
        }

        if (adapter == null) {
            // The cast assumes every subclass is a HistoryFragment; any other subclass throws
            // ClassCastException on its first view.
            HistoryFragment fragment = (HistoryFragment) this;
            DownloadAdapter downloadAdapter = new DownloadAdapter(fragment, fragment.getActivity());
            adapter = (BaseRecyclerAdapter<ViewHolderType, ModelType>) (BaseRecyclerAdapter) downloadAdapter;
            downloadAdapter.setHasStableIds(true);
            loadData = true;
        }

        mRvDownload.setHasFixedSize(true);
        mRvDownload.setLayoutManager(layoutManager);
        mRvDownload.setAdapter(adapter);
        // A new adapter needs its first data load. A retained adapter already holds data and only
        // has to redraw inside the new RecyclerView.
        if (loadData) {
            loadData();
        } else {
            adapter.notifyDataSetChanged();
        }
        adapter.listener = (view1, item, position) -> {

        };
    }

    /**
     * Called from onResume, and from onViewCreated when the adapter is first created, so the views
     * are bound whenever it runs.
     */
    public abstract void loadData();
}
