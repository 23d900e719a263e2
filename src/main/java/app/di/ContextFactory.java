/*
 * Supplies the application Context obtained from AndroidServices rather than the context the
 * wrapper holds, and checkNotNullFromProvides rejects a null result.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<android.content.Context> {
    private final app.di.AndroidServices androidServices;

    public ContextFactory(app.di.AndroidServices androidServices) {
        this.androidServices = androidServices;
    }

    @Override
    public android.content.Context get() {
        return provideContext(this.androidServices);
    }

    public static android.content.Context provideContext(app.di.AndroidServices androidServices) {
        return Preconditions.checkNotNullFromProvides(androidServices.getApplicationContext());
    }

    /**
     * create only stores the wrapper; the context is fetched later, at each get().
     */
    public static app.di.ContextFactory create(app.di.AndroidServices androidServices) {
        return new app.di.ContextFactory(androidServices);
    }
}
