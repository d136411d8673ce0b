/*
 * Hosts the Facebook mobile site in a WebView and turns taps on mp4 links into a four-option
 * dialog. WebClient intercepts the link, stores the extracted address in videoUrl and shows a
 * dialog built from menuItems through MenuAdapter. DialogClickListener then downloads, plays,
 * shares or dismisses according to the tapped row. initViews must run before any link is
 * intercepted, because the dialog uses the adapter it creates, and onAttach must run before any
 * callback that uses activity. The options menu either reloads the home page or clears all cookies
 * and restarts the host activity.
 */
package com.sydetor.fb.insta.downloader.view.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog.Builder;

import butterknife.BindView;

import com.sydetor.fb.insta.downloader.R;
import com.sydetor.fb.insta.downloader.service.DownloadService;
import com.sydetor.fb.insta.downloader.view.activity.HomeActivity;

import app.download.model.DownloadItem;
import app.download.model.IconTextPair;
import app.di.FileSizeFormatter;
import app.ads.DownloadAdManager;
import app.ui.fragment.BaseLayoutFragment;
import app.ui.fragment.FacebookWebChromeClient;

import com.sydetor.fb.insta.downloader.utils.AppHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

public class FacebookFragment extends BaseLayoutFragment {

    /**
     * Filled in by FacebookFragment_ViewBinding and set back to null by its unbind, so it is
     * usable only between the two.
     */
    @BindView(R.id.web_view)
    public WebView mWebView;

    /**
     * Row order is fixed: DialogClickListener treats position 0 as download, 1 as play, 2 as share
     * and 3 as cancel, so reordering this array changes what each row does.
     */
    public IconTextPair[] menuItems;
    public HomeActivity activity;
    public ListAdapter adapter;
    /**
     * WebClient writes this and DialogClickListener reads it, and each new intercepted link
     * overwrites it. It is null until the first interception.
     */
    public String videoUrl;

    @Override
    public void initViews() {
        setHasOptionsMenu(true);
        menuItems = new IconTextPair[] {
                new IconTextPair(R.string.download, R.drawable.ic_download),
                new IconTextPair(R.string.play, R.drawable.ic_play),
                new IconTextPair(R.string.share, R.drawable.ic_share),
                new IconTextPair(R.string.cancel, R.drawable.ic_delete) };
        // The same array object is passed to the adapter and kept in menuItems, so adapter
        // positions and menuItems indexes line up.
        adapter = new MenuAdapter(getActivity(), R.layout.dialog_view, R.id.text1, menuItems);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_facebook;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException for any other host, so this fragment works only
        // inside HomeActivity.
        activity = (HomeActivity) context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_facebook, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_reload) {
            // Reload goes back to the home page rather than reloading the current page.
            mWebView.loadUrl("http://www.facebook.com");
        } else if (item.getItemId() == R.id.action_logout) {
            Builder logoutDialog = new Builder(activity);
            logoutDialog
                    .setTitle(getString(R.string.logout_fb));
            logoutDialog.setMessage(getString(R.string.content_logout));
            logoutDialog
                    .setPositiveButton(getString(R.string.action_yes), (dialog, which) -> {
                            dialog.dismiss();
                            // Removing every cookie ends the site session. Finishing and
                            // restarting the activity with its own intent rebuilds the fragment so
                            // the site loads without a login.
                            CookieSyncManager.createInstance(activity);
                            CookieManager cookieManager1 = CookieManager
                                    .getInstance();
                            cookieManager1.removeAllCookie();
                            getActivity().finish();
                            startActivity(getActivity().getIntent());
                    })
                    .setNegativeButton(getString(R.string.action_no), (dialog, which) -> dialog.dismiss())
                    .create()
                    .show();
        }
        // Handled items still return the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cookies must be accepted so the site's login session survives between page loads.
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        mWebView.setWebChromeClient(new FacebookWebChromeClient(this));
        mWebView.setWebViewClient(new WebClient());
        WebSettings webSettings = mWebView.getSettings();
        // With caching off, every page load goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        // A fixed mobile browser user-agent is sent instead of the WebView's own.
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; " + "en-us; Droid Build/ESD20) AppleWebKit/530.17"
                + " (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // Follows the system font scale: a fontScale of 1.5 gives a text zoom of 150.
        webSettings.setTextZoom((int) (this.getResources().getConfiguration().fontScale * 100));

        // On a fresh start the home page is loaded. After recreation, restoreState brings back the
        // saved history and page instead, so the initial load is skipped.
        if (savedInstanceState == null) {
            mWebView.loadUrl("http://www.facebook.com");
            mWebView.setId(getResources().getInteger(R.integer.valurof));
            mWebView.setInitialScale(0);
            mWebView.requestFocus();
            mWebView.requestFocusFromTouch();
        } else {
            mWebView.restoreState(savedInstanceState);
            mWebView.setId(getResources().getInteger(R.integer.valurof));
            mWebView.requestFocus();
            mWebView.requestFocusFromTouch();
        }
    }

    /**
     * Handles a tap on a row of the option dialog, where position is the row's index in menuItems.
     * Each of the four branches cancels the dialog and calls onResume on a WebView before doing
     * its own work.
     */
    public class DialogClickListener implements DialogInterface.OnClickListener {
        public final WebView webView;

        public DialogClickListener(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int position) {
            String videoLinkout = null;
            if (position == 0) {
                dialogInterface.cancel();
                webView.onResume();
                if (videoUrl.matches("^(https|ftp)://.*$")) {
                    videoUrl = videoUrl.substring(5);
                    videoUrl = "https" + videoUrl;
                    // Once the stored permission_status flag is true, the runtime storage
                    // permission prompt is skipped.
                    if (AppHelper.getBoolean(activity, "permission_status")) {
                        if (FileSizeFormatter.isNetworkAvailable(activity)) {
                            // An ad is shown before the download when the last one was at least 50 seconds ago
                            if (System.currentTimeMillis() - AppHelper.getLong(activity, "time_ads_download") >= 50000L) {
                                // The download and the new timestamp are passed to showAd as a
                                // callback, so they run only when the ad manager invokes it.
                                DownloadAdManager.getInstance().showAd(() -> {
                                    DownloadService.sendDownloadIntent(activity, new DownloadItem(videoUrl));
                                    AppHelper.putLong(activity, "time_ads_download", System.currentTimeMillis());
                                });
                            } else {
                                DownloadService.sendDownloadIntent(activity, new DownloadItem(videoUrl));
                            }
                        } else {
                            Toast.makeText(activity, getString(R.string.check_network), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The listener, denial message and permission list are all set before
                        // check() starts the request. The download happens only if the permission
                        // is granted.
                        TedPermission.Builder builder = TedPermission.with(activity);
                        // The granted callback repeats the network and ad check from the branch above. Both
                        // outcomes pass the "permission_status" key to AppHelper.putBoolean: true on grant,
                        // false on denial.
                        builder.listener = new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                if (FileSizeFormatter.isNetworkAvailable(activity)) {
                                    if (System.currentTimeMillis() - AppHelper.getLong(activity, "time_ads_download") >= 50000L) {
                                        DownloadAdManager.getInstance().showAd(() -> {
                                            DownloadService.sendDownloadIntent(activity, new DownloadItem(videoUrl));
                                            AppHelper.putLong(activity, "time_ads_download", System.currentTimeMillis());
                                        });
                                    } else {
                                        DownloadService.sendDownloadIntent(activity, new DownloadItem(videoUrl));
                                    }
                                } else {
                                    Toast.makeText(activity, getString(R.string.check_network), Toast.LENGTH_SHORT).show();
                                }
                                AppHelper.putBoolean(activity, "permission_status", true);
                            }

                            @Override
                            public void onPermissionDenied(List<String> list) {
                                AppHelper.putBoolean(activity, "permission_status", false);
                            }
                        };
                        builder.deniedMessage = getString(R.string.noti_permission);
                        builder.permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        builder.check();
                    }
                }
            } else if (position == 1) {
                dialogInterface.cancel();
                mWebView.onResume();
                if (videoUrl.matches("^(https|ftp)://.*$")) {
                    videoLinkout = videoUrl.substring(5);
                    videoLinkout = "https" + videoLinkout;
                }
                Intent mediaIntent = new Intent();
                mediaIntent.setAction(Intent.ACTION_VIEW);
                mediaIntent.setDataAndType(Uri.parse(videoLinkout), "video/*");
                List<ResolveInfo> apps = activity.getPackageManager().queryIntentActivities(
                        mediaIntent, 0);
                if ((apps != null)) {
                    if (apps.size() > 0) {
                        startActivity(Intent.createChooser(mediaIntent,
                                getResources().getString(R.string.choose_player)));
                    }
                }
            } else if (position == 2) {
                dialogInterface.cancel();
                webView.onResume();
                // Share uses the same prefix rewrite as play and hands the result to
                // FileSizeFormatter.share together with the share_video string.
                if (videoUrl.matches("^(https|ftp)://.*$")) {
                    videoLinkout = videoUrl.substring(5);
                    videoLinkout = "https" + videoLinkout;
                }
                FileSizeFormatter.share(activity, getResources().getString(R.string.share_video), videoLinkout);
            } else if (position == 3) {
                dialogInterface.cancel();
                mWebView.onResume();
            }
        }
    }

    /**
     * Intercepts navigations to catch links to mp4 videos before the WebView follows them.
     */
    public class WebClient extends WebViewClient {
        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // The link must contain "src=" before "&source", with "https:" after src=; any other
            // mp4 link loads normally.
            if (url.contains("mp4")) {
                try {
                    // The video address is taken from the link's src parameter
                    url = URLDecoder.decode(url, "ASCII");
                    url = url.substring(url.indexOf("src="), url.indexOf("&source"));
                    url = url.substring(url.indexOf("https:"));
                    videoUrl = url;
                    Builder builder = new Builder(activity);
                    // The dialog reuses the shared adapter, and the listener is given the WebView
                    // that made the request.
                    builder.setTitle(getString(R.string.choose_option)).setAdapter(adapter, new DialogClickListener(webView)).create().show();
                    // Returning true cancels the navigation, so the current page stays while the
                    // dialog is open.
                    return true;
                } catch (UnsupportedEncodingException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return super.shouldInterceptRequest(webView, url) != null;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                URLDecoder.decode(url, "ASCII");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }
    }

    /**
     * Each row uses ArrayAdapter's normal inflation of dialog_view, then fills text1 and imgView
     * from the menuItems entry at the same position.
     */
    public class MenuAdapter extends ArrayAdapter<IconTextPair> {

        public MenuAdapter(Context context, int layout, int textViewResourceId, IconTextPair[] items) {
            super(context, layout, textViewResourceId, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView text1 = view.findViewById(R.id.text1);
            ImageView imageView = view.findViewById(R.id.imgView);
            text1.setText(menuItems[position].text);
            imageView.setImageResource(menuItems[position].icon);
            return view;
        }
    }
}
