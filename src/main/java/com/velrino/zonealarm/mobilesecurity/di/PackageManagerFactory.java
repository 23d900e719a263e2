/*
 * Supplies PackageManager from AppModule through the Factory interface; every get() calls the
 * module again.
 */
package com.velrino.zonealarm.mobilesecurity.di;

import android.content.pm.PackageManager;

import com.gallarix.dagger.internal.Factory;
import com.gallarix.dagger.internal.Preconditions;

public final class PackageManagerFactory implements Factory<PackageManager> {
    private final AppModule module;

    public PackageManagerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public PackageManager get() {
        return proxyProvidePackageManager(module);
    }

    /**
     * Static creator, equivalent to the constructor.
     */
    public static PackageManagerFactory create(AppModule module) {
        return new PackageManagerFactory(module);
    }

    public static PackageManager proxyProvidePackageManager(AppModule instance) {
        // The module takes PackageManager from its stored context; a null result fails here with
        // the message.
        return Preconditions.checkNotNull(instance.providePackageManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
