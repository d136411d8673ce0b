/*
 * Returns the AppController stored in the given AppModule, and throws NullPointerException when
 * the module holds none instead of returning null.
 */
package app.di;

import com.sydetor.fb.insta.downloader.AppController;
import dagger.internal.Factory;

public final class AppModule_ProvideAppControllerFactory implements Factory {

    public final AppModule module;

    public AppModule_ProvideAppControllerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        AppController provided = module.app;

        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }
}
