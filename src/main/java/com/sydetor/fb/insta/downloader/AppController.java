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

public class AppController extends MultiDexApplication {

    public static Context appContext;

    public AppComponent appComponent;

    /**
     * Only usable after onCreate has assigned appContext; before that appContext is null and this
     * call throws.
     */
    public static AppController getInstance() {
        return (AppController) appContext.getApplicationContext();
    }

    public void initComponent() {
        appComponent = DaggerAppComponent.builder().appModule(
                new AppModule(this)).build();
    }

    @Override
    public void attachBaseContext(Context baseContext) {
        super.attachBaseContext(baseContext);
        f.r.a.b(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        AdManager.getInstance().init(this);
        DownloadAdManager.getInstance().init(this);
        DeleteAdManager.getInstance().init(this);
        // getInstance depends on this assignment, and DownloadService reads appComponent through
        // it, so both must be set here.
        appContext = this;
        initComponent();
    }
}
