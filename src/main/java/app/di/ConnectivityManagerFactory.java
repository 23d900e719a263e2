/*
 * Supplies the ConnectivityManager through AndroidServices; it is looked up anew on every get()
 * and checked for null before it is returned.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectivityManagerFactory implements Factory<android.net.ConnectivityManager> {
    private final app.di.AndroidServices androidServices;

    public ConnectivityManagerFactory(app.di.AndroidServices androidServices) {
        this.androidServices = androidServices;
    }

    @Override
    public android.net.ConnectivityManager get() {
        return provideConnectivityManager(this.androidServices);
    }

    public static android.net.ConnectivityManager provideConnectivityManager(app.di.AndroidServices androidServices) {
        return Preconditions.checkNotNullFromProvides(androidServices.getConnectivityManager());
    }

    /**
     * Builds the factory around the given wrapper; the static provide method can be used without
     * it.
     */
    public static app.di.ConnectivityManagerFactory create(app.di.AndroidServices androidServices) {
        return new app.di.ConnectivityManagerFactory(androidServices);
    }
}
