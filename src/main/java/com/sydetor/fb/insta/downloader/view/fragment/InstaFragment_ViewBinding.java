/*
 * Connects InstaFragment's layout to its public fields and click behaviour. The constructor finds
 * each view by id, stores it in the fragment, and attaches debounced handlers that work on the
 * fragment's mediaList and position. Before queueing a download, the save handler runs permission,
 * network, existing-file and ad-timing checks. The other handlers move the pager, paste from the
 * clipboard, share the current media URL or call checkUrl. Views that get listeners are kept in
 * fields so that unbind can detach them.
 */
package com.sydetor.fb.insta.downloader.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetor.fb.insta.downloader.R;
import com.sydetor.fb.insta.downloader.service.DownloadService;
import com.sydetor.fb.insta.downloader.view.activity.HomeActivity;
import com.google.android.gms.ads.AdView;


import app.download.model.DownloadItem;
import app.download.model.ThumbInfo;
import app.di.FileSizeFormatter;
import app.ads.DownloadAdManager;
import app.ui.fragment.PermissionCallback;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.util.List;
import com.sydetor.fb.insta.downloader.utils.AppHelper;

/**
 * The fields hold only the views given listeners, and unbind relies on them.
 */
public class InstaFragment_ViewBinding implements Unbinder {
  public View checkView;

  public View prevView;

  public View nextView;

  public View pasteView;

  public View repostView;

  public View saveView;

  public InstaFragment_ViewBinding(final InstaFragment target, View source) {
    View view;
    // ButterKnife's findRequiredView fails with the quoted description when the layout lacks an
    // id, so every id looked up here must exist in the fragment's layout.
    target.edtUrl = Utils.findRequiredViewAsType(source, R.id.edt_url, "field 'edtUrl'", EditText.class);
    target.mHowTo = Utils.findRequiredView(source, R.id.include_how_to, "field 'mHowTo'");
    target.mViewMain = Utils.findRequiredView(source, R.id.include_main, "field 'mViewMain'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_prev, "field 'ivPrev' and method 'prevPage'");
    target.ivPrev = Utils.castView(view, R.id.iv_prev, "field 'ivPrev'", ImageView.class);
    prevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (target.prevEnabled) {
          // Moves one page from position; the enabled flag decides whether the tap does anything,
          // and ViewPager clamps an index outside the page range.
          target.mViewPager.setCurrentItem(target.position - 1);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'nextPage'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (target.nextEnabled) {
          target.mViewPager.setCurrentItem(target.position + 1);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'saveInsta'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        HomeActivity activity = target.activity;
        if (activity != null) {
          // Without the stored permission flag, the tap only asks for the storage permission and
          // downloads nothing.
          if (AppHelper.getBoolean(activity, "permission_status")) {
            if (FileSizeFormatter.isNetworkAvailable(target.activity)) {
              List<ThumbInfo> mediaList = target.mediaList;
              if (mediaList != null) {
                // The name comes from the URL alone through URLUtil.guessFileName, so an existing
                // file with that name in the download directory counts as already downloaded.
                String fileName = URLUtil.guessFileName(mediaList.get(target.position).url, null, null);
                if (new File(FileSizeFormatter.getDownloadDir(target.activity), fileName).exists()) {
                  Toast.makeText(target.activity, target.getString(R.string.file_downloaded), Toast.LENGTH_SHORT).show();
                } else if (System.currentTimeMillis() - AppHelper.getLong(target.activity, "time_ads_download") >= 50000L) {
                  // show an ad first when the last ad-backed download is at least 50 seconds old
                  DownloadAdManager.getInstance().showAd(() -> target.downloadCurrent());
                } else {
                  // Inside the 50-second window the item goes straight to DownloadService and
                  // time_ads_download stays unchanged. Example: after an ad-backed download at
                  // time t, taps at t+30 s and t+45 s download directly, and a tap at t+55 s shows
                  // the ad again. On that ad path, downloadCurrent runs and stores a new
                  // timestamp.
                  DownloadService.sendDownloadIntent(target.activity, new DownloadItem(target.mediaList.get(target.position).url));
                }
              } else {
                Toast.makeText(target.activity, target.getString(R.string.url_invalid), Toast.LENGTH_SHORT).show();
              }
            } else {
              Toast.makeText(target.activity, target.getString(R.string.check_network), Toast.LENGTH_SHORT).show();
            }
          } else {
            // ask for the storage permission
            TedPermission.Builder permissionRequest = TedPermission.with(target.activity);
            // The listener, denied message and permission list are set on the builder before
            // check() starts the request.
            permissionRequest.listener = new PermissionCallback(target);
            permissionRequest.deniedMessage = target.getString(R.string.noti_permission);
            permissionRequest.permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            permissionRequest.check();
          }
        }
      }
    });
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.btn_check, "method 'checkUrl'");
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkUrl();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_paste, "method 'pasteUrl'");
    pasteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The field is cleared first, so it stays empty when the clipboard holds no text.
        target.edtUrl.setText("");
        // Only the first clip item is read. Pasting fills the field but loads nothing, so the user
        // still taps check.
        if (target.clipboard.getPrimaryClip() != null && target.clipboard.getPrimaryClip().getItemAt(0).getText() != null) {
          target.edtUrl.setText(target.clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_repost, "method 'repostInsta'");
    repostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (target.mediaList != null) {
          Intent sendIntent = new Intent(Intent.ACTION_SEND);
          sendIntent.setType("text/plain");
          // Shares the current item's media URL, not the post link that was typed in.
          sendIntent.putExtra(Intent.EXTRA_TEXT, target.mediaList.get(target.position).url);
          target.startActivity(Intent.createChooser(sendIntent,
                  target.getString(R.string.share_with)));
        } else {
          Toast.makeText(target.activity, target.getString(R.string.url_invalid),
                  Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  @Override
  public void unbind() {
    // Removing the listeners stops the views from referring to the fragment; the fields are nulled
    // afterwards.
    prevView.setOnClickListener(null);
    prevView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    checkView.setOnClickListener(null);
    checkView = null;
    pasteView.setOnClickListener(null);
    pasteView = null;
    repostView.setOnClickListener(null);
    repostView = null;
  }
}
