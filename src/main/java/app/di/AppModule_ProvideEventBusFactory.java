package app.di;

public final class AppModule_ProvideEventBusFactory implements i.a.b {

    public final AppModule module;

    public AppModule_ProvideEventBusFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // The module is only checked here, so a null module fails at get time.
        if (module == null) {
            throw new NullPointerException();
        }
        // Each call builds a new instance; sharing depends on the wrapper applied in
        // DaggerAppComponent.
        n.a.a.d builder = n.a.a.c.b();
        builder.b = false;
        return new n.a.a.c(builder);
    }
}
