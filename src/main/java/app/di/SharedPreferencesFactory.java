/*
 * Supplies the app's private SharedPreferences by asking AndroidServices on each get(); the
 * wrapper opens the same named file every time.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesFactory implements Factory<android.content.SharedPreferences> {
    private final app.di.AndroidServices androidServices;

    public SharedPreferencesFactory(app.di.AndroidServices androidServices) {
        this.androidServices = androidServices;
    }

    @Override
    public android.content.SharedPreferences get() {
        return provideSharedPreferences(this.androidServices);
    }

    public static android.content.SharedPreferences provideSharedPreferences(app.di.AndroidServices androidServices) {
        // Android returns the same preferences object for the same name within a process, so
        // repeated calls see one set of values.
        return Preconditions.checkNotNullFromProvides(androidServices.getSharedPreferences());
    }

    public static app.di.SharedPreferencesFactory create(app.di.AndroidServices androidServices) {
        return new app.di.SharedPreferencesFactory(androidServices);
    }
}
