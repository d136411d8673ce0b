/*
 * Holds the AppController given at construction so a provider factory can hand it out.
 */
package app.di;

import com.sydetor.fb.insta.downloader.AppController;

public final class AppModule {

    public AppController app;

    public AppModule(AppController app) {
        this.app = app;
    }

}
