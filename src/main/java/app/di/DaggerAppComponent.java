/*
 * Wires the AppModule factories. The builder requires an AppModule, and the constructor wraps the
 * EventBus factory in DoubleCheck so that every get on eventBusProvider returns the same memoized
 * bus.
 */
package app.di;

import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class DaggerAppComponent implements AppComponent {

    public Provider<EventBus> eventBusProvider;

    DaggerAppComponent(AppModule appModuleBuilder) {
        // The app controller provider is wrapped but not kept
        DoubleCheck.provider(new AppModule_ProvideAppControllerFactory(appModuleBuilder));
        Provider<EventBus> eventBusFactory = new AppModule_ProvideEventBusFactory(appModuleBuilder);
        // The factory was created on the line above, so it is never a DoubleCheck here and the
        // wrap always happens; without it, each get would build a new bus.
        this.eventBusProvider = !(eventBusFactory instanceof DoubleCheck) ? DoubleCheck.provider(eventBusFactory) : eventBusFactory;
    }


    public static DaggerAppComponentBuilder builder() {
        return new DaggerAppComponentBuilder();
    }


    public static final class DaggerAppComponentBuilder {

        public AppModule appModule;

        public DaggerAppComponentBuilder setAppModule(AppModule appModule) {
            if (appModule == null) {
                throw new NullPointerException();
            }
            this.appModule = appModule;
            return this;
        }

        /**
         * build throws IllegalStateException if setAppModule was never called; setAppModule itself
         * rejects null.
         */
        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(appModule);
        }
    }
}
