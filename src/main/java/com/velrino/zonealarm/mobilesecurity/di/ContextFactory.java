/*
 * Supplies the application Context through AppModule.provideContext on each get(), refusing a null
 * result.
 */
package com.velrino.zonealarm.mobilesecurity.di;

import android.content.Context;

import com.gallarix.dagger.internal.Factory;
import com.gallarix.dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
    private final AppModule module;

    public ContextFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return proxyProvideContext(module);
    }

    /**
     * Static creator, equivalent to the constructor.
     */
    public static ContextFactory create(AppModule module) {
        return new ContextFactory(module);
    }

    public static Context proxyProvideContext(AppModule instance) {
        // checkNotNull fails with this message if the module returns null; otherwise the context
        // is returned unchanged.
        return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
