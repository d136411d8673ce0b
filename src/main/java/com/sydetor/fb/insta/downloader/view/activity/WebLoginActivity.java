/*
 * Runs a login in a WebView on a cleared cookie store and watches each finished page for session
 * cookies. Once sessionid, ds_user_id and csrftoken all appear, the user id and session id are
 * parsed out. They are stored as a cookie string under KEY_LOGIN in default preferences along with
 * a login timestamp, and the activity finishes with RESULT_OK.
 */
package com.sydetor.fb.insta.downloader.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.sydetor.fb.insta.downloader.R;

import app.download.model.LoginDatabaseHelper;

import com.sydetor.fb.insta.downloader.utils.AppHelper;

public class WebLoginActivity extends BaseActivity {
    @BindView(R.id.webview)
    public WebView mWebView;
    @BindView(R.id.progressBar)
    public ProgressBar mProgressLoading;

    public String userId;
    public String sessionId;
    /**
     * Set on the first page that carries all three cookies; later page loads are then ignored.
     */
    public boolean loginDone;
    /**
     * Counts successful detections; only the first one stores the login and finishes.
     */
    public int loginCount;

    @Override
    public void initViews(Bundle savedInstanceState) {
        LoginDatabaseHelper databaseHelper = new LoginDatabaseHelper(this);
        CookieManager cookieManger = CookieManager.getInstance();
        // Clearing old cookies first means a cookie left from an earlier session cannot satisfy
        // the check in onPageFinished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManger.removeAllCookies(null);
        }

        mWebView.setWebViewClient(new LoginWebViewClient());
        mWebView.setWebChromeClient(new ProgressChromeClient());
        mWebView.setLayerType(2, null);
        WebSettings settings = mWebView.getSettings();
        settings.setCacheMode(2);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);

        mWebView.clearCache(true);
        mWebView.clearHistory();
        // Cookie acceptance has to be on, because login is detected only by reading cookies back
        // from CookieManager.
        cookieManger.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManger.setAcceptThirdPartyCookies(mWebView, true);
        }
        mWebView.loadUrl("https://www.instagram.com/accounts/login/");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView is paused and resumed together with the activity.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }


    public class LoginWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView webView, String s) {
            if (!loginDone) {
                // Cookies are read for the URL that just finished; a null result reloads the login
                // page.
                String cookie = CookieManager.getInstance().getCookie(s);
                if (cookie != null) {
                    if (cookie.contains("sessionid") && cookie.contains("ds_user_id") && cookie.contains("csrftoken")) {
                        ++WebLoginActivity.this.loginCount;
                        mWebView.setVisibility(View.GONE);
                        loginDone = true;
                        webView.stopLoading();

                        // Entries come as name=value separated by semicolons, and the value is
                        // everything after the first equals sign, so " sessionid=abc" yields
                        // "abc".
                        String[] items = cookie.split(";");
                        for (String item : items) {
                            if (item.contains("sessionid")) {
                                sessionId = item.substring(item.indexOf("=") + 1);
                            }

                            if (item.contains("ds_user_id")) {
                                userId = item.substring(item.indexOf("=") + 1);
                            }
                        }

                        // finish() only asks for the activity to close, so the timestamp and
                        // KEY_LOGIN writes below still run.
                        if(WebLoginActivity.this.loginCount == 1) {
                            setResult(RESULT_OK);
                            finish();
                            AppHelper.putLong(WebLoginActivity.this, "TIME_RESET_LOGIN", System.currentTimeMillis());

                            // Builds "ds_user_id=<id>; sessionid=<sid>"; csrftoken is required for
                            // detection but not stored.
                            String cookieLogin = new StringBuilder("ds_user_id=").append(userId)
                                    .append("; sessionid=")
                                    .append(sessionId)
                                    .toString();
                            PreferenceManager.getDefaultSharedPreferences(WebLoginActivity.this)
                                    .edit()
                                    .putString("KEY_LOGIN", cookieLogin)
                                    .apply();
                        }
                    }

                } else {
                    mWebView.loadUrl("https://www.instagram.com/accounts/login/");
                }
            }
            super.onPageFinished(webView, s);
        }
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            mProgressLoading.setProgress(i);
            // The bar hides at 100 percent and shows for any lower progress.
            mProgressLoading.setVisibility(i == 100 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_login;
    }

}
