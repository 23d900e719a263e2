/*
 * Supplies the AlarmManager from AndroidServices on each get(). A static create method builds the
 * factory, and a static provide method can be used without one.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlarmManagerFactory implements Factory<android.app.AlarmManager> {
    private final app.di.AndroidServices androidServices;

    public AlarmManagerFactory(app.di.AndroidServices androidServices) {
        this.androidServices = androidServices;
    }

    @Override
    public android.app.AlarmManager get() {
        return provideAlarmManager(this.androidServices);
    }

    public static android.app.AlarmManager provideAlarmManager(app.di.AndroidServices androidServices) {
        // A null lookup result fails here with a NullPointerException rather than reaching the
        // injected class.
        return Preconditions.checkNotNullFromProvides(androidServices.getAlarmManager());
    }

    public static app.di.AlarmManagerFactory create(app.di.AndroidServices androidServices) {
        return new app.di.AlarmManagerFactory(androidServices);
    }
}
