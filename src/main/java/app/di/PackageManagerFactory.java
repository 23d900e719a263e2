/*
 * Supplies the PackageManager of the Context held by AndroidServices. Unlike the other service
 * lookups, it comes from getPackageManager, not getSystemService.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PackageManagerFactory implements Factory<android.content.pm.PackageManager> {
    private final app.di.AndroidServices androidServices;

    public PackageManagerFactory(app.di.AndroidServices androidServices) {
        this.androidServices = androidServices;
    }

    @Override
    public android.content.pm.PackageManager get() {
        return providePackageManager(this.androidServices);
    }

    public static android.content.pm.PackageManager providePackageManager(app.di.AndroidServices androidServices) {
        // A null result stops here with a NullPointerException instead of being injected.
        return Preconditions.checkNotNullFromProvides(androidServices.getPackageManager());
    }

    public static app.di.PackageManagerFactory create(app.di.AndroidServices androidServices) {
        return new app.di.PackageManagerFactory(androidServices);
    }
}
