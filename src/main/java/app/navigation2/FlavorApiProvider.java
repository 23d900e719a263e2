/*
 * Dagger factory returning a fresh EmptyFlavorApi on every get. The factory itself is a single
 * shared instance created lazily on first use.
 */
package app.navigation2;

import dagger.internal.Factory;
import registration.RegistrationHost;

public final class FlavorApiProvider implements Factory<RegistrationHost> {
    /**
     * Holder class idiom: INSTANCE is built when getInstance first touches this class.
     */
    private static final class InstanceHolder {
        private static final FlavorApiProvider INSTANCE = new FlavorApiProvider();
    }

    public static FlavorApiProvider getInstance() {
        return FlavorApiProvider.InstanceHolder.INSTANCE;
    }

    public static EmptyFlavorApi newFlavorApi() {
        return new EmptyFlavorApi();
    }

    @Override
    public EmptyFlavorApi get() {
        return newFlavorApi();
    }
}
