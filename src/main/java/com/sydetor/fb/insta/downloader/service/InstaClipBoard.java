/*
 * Watches the system clipboard for as long as the service lives and opens the app's launch
 * activity whenever the copied text is an Instagram URL. The listener is registered in onCreate
 * and removed in onDestroy.
 */
package com.sydetor.fb.insta.downloader.service;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

public class InstaClipBoard extends Service {

    public ClipboardManager clipboardManager;

    public ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            // Only the first item's text is checked; clips that carry no text are ignored.
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData != null) {

                ClipData.Item item = clipData.getItemAt(0);
                CharSequence text = item.getText();
                if (text != null) {
                    String uri = text.toString();
                    if (uri.matches("https://www.instagram.com/(.*)")) {
                        // bring the app to the front when an Instagram link is copied
                        PackageManager pm = getPackageManager();
                        Intent launchIntent = pm.getLaunchIntentForPackage(getApplicationContext().getPackageName());
                        try {
                            if (launchIntent != null) {
                                // The activity being launched can check this extra to tell that
                                // the clipboard watcher opened it.
                                launchIntent.putExtra("insta_link", 987);
                                startActivity(launchIntent);
                            }

                        } catch (Exception e) {
                            // A failed launch is only logged, so the listener stays registered.
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(clipListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        clipboardManager.removePrimaryClipChangedListener(clipListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
