package app.di;

public final class DaggerAppComponent implements AppComponent {

    public j.a.a<n.a.a.c> eventBusProvider;

    DaggerAppComponent(AppModule appModuleBuilder) {
        // The app controller provider is wrapped but not kept
        i.a.a.a(new AppModule_ProvideAppControllerFactory(appModuleBuilder));
        j.a.a<n.a.a.c> eventBusFactory = new AppModule_ProvideEventBusFactory(appModuleBuilder);
        // Wraps the event bus factory only if it is not already an i.a.a, so it is never wrapped
        // twice.
        this.eventBusProvider = !(eventBusFactory instanceof i.a.a) ? new i.a.a(eventBusFactory) : eventBusFactory;
    }


    public static DaggerAppComponentBuilder builder() {
        return new DaggerAppComponentBuilder();
    }


    public static final class DaggerAppComponentBuilder {

        public AppModule appModule;

        public DaggerAppComponentBuilder setAppModule(AppModule appModule) {
            // Null is rejected here rather than at build time.
            if (appModule == null) {
                throw new NullPointerException();
            }
            this.appModule = appModule;
            return this;
        }

        public AppComponent build() {
            // build requires setAppModule to have been called first.
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(appModule);
        }
    }
}
