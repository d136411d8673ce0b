/*
 * Application subclass that prepares the whole process once: it installs multidex in
 * attachBaseContext, initialises the three ad managers, stores itself in the static appContext,
 * builds the Dagger component from an AppModule over this instance, and starts InstaClipBoard.
 * Other classes reach the component through getInstance().appComponent.
 */
package com.sydetor.fb.insta.downloader;

import android.content.Context;
import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;

import app.di.AppComponent;
import app.di.AppModule;
import app.di.DaggerAppComponent;
import app.ads.AdManager;
import app.ads.DeleteAdManager;
import app.ads.DownloadAdManager;
import android.content.Intent;
import androidx.multidex.MultiDex;
import com.sydetor.fb.insta.downloader.service.InstaClipBoard;

public class AppController extends MultiDexApplication {

    public static Context appContext;

    public AppComponent appComponent;

    /**
     * Works only after onCreate has assigned appContext; before that appContext is null and the
     * call throws.
     */
    public static AppController getInstance() {
        return (AppController) appContext.getApplicationContext();
    }

    public void initComponent() {
        appComponent = DaggerAppComponent.builder().setAppModule(
                new AppModule(this)).build();
    }

    @Override
    public void attachBaseContext(Context baseContext) {
        super.attachBaseContext(baseContext);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // An empty builder installs a VM policy with no checks or penalties, replacing whatever
        // policy was in place.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        AdManager.getInstance().init(this);
        DownloadAdManager.getInstance().init(this);
        DeleteAdManager.getInstance().init(this);
        appContext = this;
        initComponent();
        // The clipboard watcher runs for as long as the app does.
        startService(new Intent(this, InstaClipBoard.class));
    }
}
