/*
 * Lets the user paste or type an Instagram post link, fetches that post's media through a Retrofit
 * call that carries a stored login value, and shows the items in a ViewPager. initViews sets up
 * the banner ad, the progress and login dialogs and the pager, then tries the clipboard once. Both
 * that path and checkUrl lead into loadMedia, which makes no request unless a login under 20 days
 * old is stored. Its async callback refills mediaList and the adapter. The binding class's click
 * handlers read the public fields mediaList, position, prevEnabled, nextEnabled and clipboard.
 */
package com.sydetor.fb.insta.downloader.view.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydetor.fb.insta.downloader.R;
import com.sydetor.fb.insta.downloader.service.DownloadService;
import com.sydetor.fb.insta.downloader.view.activity.HomeActivity;
import com.sydetor.fb.insta.downloader.view.activity.WebLoginActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;


import app.download.ui.DownloadObserver;
import app.download.model.DownloadItem;
import app.download.model.ThumbInfo;
import app.download.model.ShortCodeMedia;
import app.download.model.MediaNode;
import app.download.model.GraphqlContainer;
import app.download.model.EdgeNode;
import app.download.model.MediaEdges;
import app.di.FileSizeFormatter;
import app.ads.AdManager;
import app.ads.BannerAdListener;
import app.network.InstagramApi;
import app.ui.ImagePagerAdapter;
import app.ui.fragment.BaseLayoutFragment;
import app.media.saver.core.base.view.fragment.PageChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.common.text.util.AppUtils;
import com.sydetor.fb.insta.downloader.utils.AppHelper;

/**
 * Acts as its own DownloadObserver: loadMedia is passed this, and both callbacks cast the observer
 * back to InstaFragment, so an observer of any other type would fail that cast.
 */
public class InstaFragment extends BaseLayoutFragment implements DownloadObserver {

    @BindView(R.id.edt_url)
    public EditText edtUrl;
    @BindView(R.id.include_how_to)
    public View mHowTo;

    @BindView(R.id.adView)
    public AdView adView;
    @BindView(R.id.include_main)
    public View mViewMain;
    @BindView(R.id.view_pager)
    public ViewPager mViewPager;
    /**
     * adapter.images is a separate list, replaced in full from mediaList after each response that
     * has a body.
     */
    public ImagePagerAdapter adapter;
    public ProgressDialog progressDialog;
    @BindView(R.id.iv_prev)
    public ImageView ivPrev;
    @BindView(R.id.iv_next)
    public ImageView ivNext;
    @BindView(R.id.btn_save)
    public TextView btnSave;
    /**
     * Index into mediaList used by downloadCurrent and by the binding's save, repost and arrow
     * handlers; it starts at 0 and this class never assigns it.
     */
    public int position;
    public HomeActivity activity;
    public List<ThumbInfo> mediaList = new ArrayList<>();
    /**
     * These flags gate the binding's arrow taps; with the defaults only the next arrow responds.
     */
    public boolean prevEnabled;
    public boolean nextEnabled = true;

    /**
     * Set only in initViews when activity is non-null; the binding's paste handler dereferences
     * it.
     */
    public ClipboardManager clipboard;
    /**
     * Rebuilt by createLoginDialog before each show from loadMedia, and nulled by onActivityResult
     * after a successful login.
     */
    public AlertDialog loginDialog;

    @Override
    public void initViews() {
        // load the banner ad
        AdManager adManager = AdManager.getInstance();
        Context context = getActivity();
        String appId = context.getString(R.string.admob_ads_banner);
        // MobileAds is initialised with the id from resources, and the listener is attached before
        // loadAd so that it receives this load's result.
        MobileAds.initialize(context, appId);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("C3B6FA67996E7F9773F943B076DF7254")
                .addTestDevice("BC8371ABC9C3D60638705BDA3092E418")
                .build();
        adView.setAdListener(new BannerAdListener(adManager, adView));
        adView.loadAd(adRequest);
        // Enables onCreateOptionsMenu and onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);

        // Built on the activity set in onAttach and made non-cancelable, so only dismissProgress
        // closes it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        // createLoginDialog uses requireActivity(), which throws IllegalStateException while the
        // fragment is detached.
        createLoginDialog();
        adapter = new ImagePagerAdapter(getActivity());
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new PageChangeListener(this));

        if (activity != null) {

            // Tries the clipboard once at start-up; a copied post link loads with no tap.
            clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            try {
                Objects.requireNonNull(clipboard);
                if (clipboard.hasPrimaryClip()) {
                    ClipData clipData = clipboard.getPrimaryClip();
                    if (clipData != null) {
                        // Only the first clip item is read; a clip without text makes getText()
                        // null, and the resulting exception is caught below and printed.
                        String url = clipData.getItemAt(0).getText().toString();
                        if (!TextUtils.isEmpty(url) && url.startsWith("https://www.instagram.com/")) {
                            edtUrl.setText("");
                            // Loaded with from = 1, so a missing or expired login returns silently
                            // and no login dialog appears at start-up. The clip text is passed
                            // unchanged, without the query trimming that checkUrl does.
                            edtUrl.setText(url);
                            loadMedia(edtUrl.getText().toString(), InstaFragment.this, 1);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.btn_check)
    public void checkUrl() {
        // Checks the network first, then the Instagram prefix, then trims the link before loading
        // with from = 2.
        if (FileSizeFormatter.isNetworkAvailable(activity)) { // check internet
            String linkUrl = edtUrl.getText().toString();
            if (linkUrl.startsWith("https://www.instagram.com/") && !TextUtils.isEmpty(linkUrl)) {
                try {
                    // Drops the query string and any trailing slashes, and then a single slash is
                    // appended. Example: a link ending in /a/b//?x=1 becomes /a/b, which is sent
                    // as /a/b/.
                    String urlHandler = linkUrl.split("\\?")[0].replaceAll("/+$", "");
                    loadMedia(urlHandler + "/", InstaFragment.this, 2);
                } catch (Exception e) {
                    Toast.makeText(activity, getString(R.string.url_invalid), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Any text without the prefix switches back to the how-to panel as well as showing
                // the toast.
                mHowTo.setVisibility(View.VISIBLE);
                mViewMain.setVisibility(View.GONE);
                Toast.makeText(activity, getString(R.string.url_invalid), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, getString(R.string.check_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing while progressDialog is null; it is called from both network callbacks and from
     * loadMedia's error path.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds the dialog without showing it. Log in opens WebLoginActivity with request code 100,
     * and onActivityResult matches that code to close the dialog and retry checkUrl.
     */
    public final void createLoginDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                requireActivity());

        View views = LayoutInflater.from(requireActivity()).inflate(R.layout.login_download, null);
        alertDialogBuilder.setView(views);
        Button btnLogin = views.findViewById(R.id.btnLogin);
        Button btnLater = views.findViewById(R.id.btnLater);

        btnLogin.setOnClickListener(v -> {
            if (FileSizeFormatter.isNetworkAvailable(requireActivity())) {
                startActivityForResult(new Intent(requireActivity(), WebLoginActivity.class), 100);
            } else {
                Toast.makeText(requireActivity(), getString(R.string.check_network), Toast.LENGTH_SHORT).show();
            }
        });
        // The lambda reads the loginDialog field at click time, so it dismisses whichever instance
        // is stored then.
        btnLater.setOnClickListener(v -> loginDialog.dismiss());

        // create alert dialog
        loginDialog = alertDialogBuilder.create();
    }

    /**
     * Queues the item at position with DownloadService and stores the current time under
     * "time_ads_download", which the binding's save handler compares against a 50-second gap. The
     * save handler calls this after showing an ad.
     */
    public void downloadCurrent() {
        DownloadService
                .sendDownloadIntent(activity,
                        new DownloadItem(mediaList.get(position).url));
        AppHelper.putLong(activity, "time_ads_download",
                System.currentTimeMillis());

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_insta;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on an OK result for request code 100, so other results and cancelled logins
        // leave the dialog as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (loginDialog != null) {
                if (loginDialog.isShowing()) {
                    loginDialog.dismiss();
                    loginDialog = null;
                }
            }
            // Retries the link in the field, which now passes the login check if the login screen
            // stored KEY_LOGIN and TIME_RESET_LOGIN.
            checkUrl();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a HomeActivity, or this cast throws ClassCastException.
        activity = (HomeActivity) context;


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_insta, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_more:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=Sample Dev Team")));
                break;
            case R.id.action_rate:
                // Tries the market: scheme first and falls back to the web store page when no app
                // can handle it.
                final String appPackageName = activity.getApplicationContext().getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            case R.id.action_howto:
                mHowTo.setVisibility(View.VISIBLE);
                mViewMain.setVisibility(View.GONE);
                break;
            case R.id.action_insta:
                PackageManager pm = activity.getPackageManager();
                // getLaunchIntentForPackage returns null when the app is not installed, and then
                // this item does nothing.
                Intent LaunchIntent = pm.getLaunchIntentForPackage("com.instagram.android");
                if (LaunchIntent != null) {
                    try {
                        startActivity(LaunchIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, getString(R.string.install_instagram), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.action_share:
                // Shares a store link built from this app's package name through a chooser.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, "Face Insta Downloader");
                share.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: "
                        + "https://play.google.com/store/apps/details?id="
                        + getActivity().getPackageName());
                share.setType("text/plain");
                startActivity(Intent.createChooser(share, "Share with"));
                break;
            case R.id.action_feedback:
                Intent feedback = new Intent(Intent.ACTION_SENDTO);
                feedback.setData(Uri.parse("mailto:"));
                feedback.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
                feedback.putExtra(Intent.EXTRA_SUBJECT, "FaceInsta Feedback");
                startActivity(feedback);
                break;
            case R.id.action_privacy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://privacy-policy.example/")));
                break;


            case R.id.action_show_rate: {
                activity.showExitDialog(2);
                break;
            }

            default:
                break;
        }
        // Every case falls through to the superclass result rather than returning true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * from tells who is asking: 2 (checkUrl) opens the login dialog when the login check fails,
     * while any other value, such as 1 from the clipboard, just returns. html holds the post URL.
     */
    public final void loadMedia(final String html, final DownloadObserver observer, int from) {
        long timeResetLogin = AppHelper.getLong(requireActivity(), "TIME_RESET_LOGIN");
        // timeCurrent is the age in milliseconds of the stored login time. Example: a login stored
        // 21 days ago gives 1,814,400,000, which is above the limit, so no request is made.
        long timeCurrent = System.currentTimeMillis() - timeResetLogin;
        // the login session is valid for 20 days
        if (timeResetLogin <= 0 || timeCurrent > 1728000000L || TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(requireActivity()).getString("KEY_LOGIN", ""))) {
            if (from == 2) {
                // A positive stored time means a login existed before, so the expiry toast shows
                // only for someone returning; on a first use only the dialog appears.
                if (AppHelper.getLong(requireActivity(), "TIME_RESET_LOGIN") > 0) {
                    Toast.makeText(requireActivity(), "Your login session has expired, please log in again to continue downloading", Toast.LENGTH_SHORT).show();
                }

                // Rebuilt here because onActivityResult may have set the field to null.
                createLoginDialog();
                loginDialog.show();
            }
            return;
        }

        // Shown before the request and closed by either callback or by the catch below.
        if (progressDialog != null) {
            progressDialog.show();
        }

        try {
            if (html.startsWith("https://www.instagram.com/")) {
                // The post URL itself is given to AppUtils.createRetrofit, and the stored
                // KEY_LOGIN string, which the check above requires to be non-empty, is passed to
                // fetchFeed.
                InstagramApi downloadApi = AppUtils.createRetrofit(html).create(InstagramApi.class);
                Call<GraphqlContainer> call = downloadApi.fetchFeed(PreferenceManager.getDefaultSharedPreferences(requireActivity()).getString("KEY_LOGIN", ""));

                // enqueue returns at once, so loadMedia finishes before mediaList changes; on
                // Android, Retrofit runs these callbacks on the main thread, where the view
                // updates below must run.
                call.enqueue(new Callback<GraphqlContainer>() {
                    @Override
                    public void onResponse(Call<GraphqlContainer> call, Response<GraphqlContainer> response) {
                        GraphqlContainer graphql = response.body();
                        InstaFragment fragment = (InstaFragment) observer;
                        // A null body (an error response or an empty reply) keeps the post on
                        // screen and its mediaList.
                        fragment.dismissProgress();
                        if (null != graphql) {
                            // The list is cleared only once a body has arrived.
                            fragment.mediaList.clear();

                            ShortCodeMedia shortCodeMedia = graphql.graphql.mShortCodeMedia;
                            // A non-null sidecar gives one ThumbInfo per child in edge order;
                            // otherwise the post itself becomes the only item.
                            MediaEdges edgeSidecar = shortCodeMedia.mEdgeSidecarToChildren;

                            if (null != edgeSidecar) {
                                ArrayList<EdgeNode> edgeList = edgeSidecar.edgesList;
                                for (int i = 0; i < edgeList.size(); i++) {
                                    MediaNode node = edgeList.get(i).node;

                                    boolean isVideo = node.isVideo;
                                    if (isVideo) {
                                        // Videos keep videoUrl as the download URL, and every item
                                        // takes its first thumbList entry as the thumbnail.
                                        fragment.mediaList.add(new ThumbInfo(
                                                isVideo, node.videoUrl, node.thumbList
                                                .get(0).urlThumb));
                                    } else {
                                        fragment.mediaList
                                                .add(new ThumbInfo(isVideo, node.url, node
                                                        .thumbList.get(0).urlThumb));
                                    }
                                }
                            } else {
                                boolean isVideo = shortCodeMedia.isVideo;
                                if (isVideo) {
                                    fragment.mediaList.add(new ThumbInfo(isVideo,
                                            shortCodeMedia.videoUrl, shortCodeMedia
                                            .thumbList.get(0).urlThumb));
                                } else {
                                    // A single image uses displayUrl, while image children use
                                    // url.
                                    fragment.mediaList.add(new ThumbInfo(isVideo, shortCodeMedia
                                            .displayUrl, shortCodeMedia.thumbList
                                            .get(0).urlThumb));
                                }
                            }

                            // The main and how-to panels are mutually exclusive: a body that
                            // yields zero items shows the how-to panel.
                            fragment.mViewMain.setVisibility(fragment.mediaList.size() > 0 ? View.VISIBLE : View.GONE);
                            fragment.mHowTo.setVisibility(fragment.mediaList.size() > 0 ? View.GONE : View.VISIBLE);


                            if (!fragment.mediaList.isEmpty()) {
                                // The save label follows the first item only.
                                if (fragment.mediaList.get(0).isVideo) {
                                    fragment.btnSave.setText(fragment.getString(R.string.save_video));
                                } else {
                                    fragment.btnSave.setText(fragment.getString(R.string.save_image));
                                }
                                // More than one item shows the next arrow, and one item hides both
                                // arrows; the prev arrow is never made visible here.
                                if (fragment.mediaList.size() > 1) {
                                    fragment.ivNext.setVisibility(View.VISIBLE);
                                } else {
                                    fragment.ivNext.setVisibility(View.GONE);
                                    fragment.ivPrev.setVisibility(View.GONE);
                                }
                            }

                            // The adapter's own list is swapped for the new items before the pager
                            // is given the adapter again.
                            fragment.adapter.images.clear();
                            fragment.adapter.images.addAll(fragment.mediaList);
                            fragment.adapter.notifyDataSetChanged();
                            fragment.mViewPager.setAdapter(fragment.adapter);
                            // setAdapter opens the first page without telling the page listener.
                            if (!fragment.mediaList.isEmpty()) new PageChangeListener(fragment).onPageSelected(0);


                        }
                    }

                    @Override
                    public void onFailure(Call<GraphqlContainer> call, Throwable t) {
                        // Any transport failure closes the progress dialog and swaps back to the
                        // how-to panel, leaving mediaList as it was.
                        InstaFragment fragment = (InstaFragment) observer;
                        fragment.dismissProgress();
                        fragment.mHowTo.setVisibility(View.VISIBLE);
                        fragment.mViewMain.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception e) {
            // Handles exceptions thrown before the call is queued, such as from createRetrofit,
            // and resets the screen the same way onFailure does.
            mHowTo.setVisibility(View.VISIBLE);
            mViewMain.setVisibility(View.GONE);
            dismissProgress();
            e.printStackTrace();
        }
    }


}
