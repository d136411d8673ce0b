/*
 * Builds a fresh EventBus on each get call, with messages about events that have no subscriber
 * turned off; DaggerAppComponent wraps it so that one bus is shared.
 */
package app.di;

import dagger.internal.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

public final class AppModule_ProvideEventBusFactory implements Factory {

    public final AppModule module;

    public AppModule_ProvideEventBusFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // The module is only checked for null here; no bus setting is read from it.
        if (module == null) {
            throw new NullPointerException();
        }
        EventBusBuilder builder = EventBus.builder();
        builder.logNoSubscriberMessages(false);
        return builder.build();
    }
}
