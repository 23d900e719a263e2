/*
 * Supplies AlarmManager from AppModule through the Factory interface, asking the module again on
 * every get() with no caching.
 */
package com.velrino.zonealarm.mobilesecurity.di;

import android.app.AlarmManager;

import com.gallarix.dagger.internal.Factory;
import com.gallarix.dagger.internal.Preconditions;

public final class AlarmManagerFactory implements Factory<AlarmManager> {
    private final AppModule module;

    public AlarmManagerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public AlarmManager get() {
        return proxyProvideAlarmManager(module);
    }

    /**
     * Static creator, equivalent to the constructor.
     */
    public static AlarmManagerFactory create(AppModule module) {
        return new AlarmManagerFactory(module);
    }

    public static AlarmManager proxyProvideAlarmManager(AppModule instance) {
        // getSystemService can yield null; checkNotNull then fails with this message instead of
        // handing null to the caller.
        return Preconditions.checkNotNull(instance.provideAlarmManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
