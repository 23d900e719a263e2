/*
 * Builds BackgroundScanScheduler objects for Dagger through its Factory interface. The factory
 * keeps four providers; get resolves each one and passes the results to newInstance, which calls
 * the scheduler's constructor. create and newInstance are static entry points: create wraps
 * providers in a new factory, while newInstance takes ready values.
 */
package background.scan;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import registration.ContextCallback;

public final class BackgroundScanSchedulerFactory implements Factory<BackgroundScanScheduler> {
	private final Provider<Context> contextProvider;
	private final Provider<SharedPreferences> preferencesProvider;
	private final Provider<AlarmManager> alarmManagerProvider;
	private final Provider<List<ContextCallback>> listProvider;

	public BackgroundScanSchedulerFactory(
		final Provider<Context> contextProvider,
		final Provider<SharedPreferences> preferencesProvider,
		final Provider<AlarmManager> alarmManagerProvider,
		final Provider<List<ContextCallback>> listProvider) {
			this.contextProvider = contextProvider;
			this.preferencesProvider = preferencesProvider;
			this.alarmManagerProvider = alarmManagerProvider;
			this.listProvider = listProvider;
	}

	public static BackgroundScanSchedulerFactory create(
		final Provider<Context> contextProvider,
		final Provider<SharedPreferences> preferencesProvider,
		final Provider<AlarmManager> alarmManagerProvider,
		final Provider<List<ContextCallback>> listProvider) {
			return new BackgroundScanSchedulerFactory(contextProvider, preferencesProvider, alarmManagerProvider, listProvider);
	}

	public static BackgroundScanScheduler newInstance(final Context context, final SharedPreferences preferences, final AlarmManager alarmManager, final List<ContextCallback> listProvider) {
		return new BackgroundScanScheduler(context, preferences, alarmManager, listProvider);
	}

	@Override
	public BackgroundScanScheduler get() {
		// Resolves the providers on every call and returns a new scheduler each time; whether the
		// context, preferences or listener list are shared depends on the providers.
		return newInstance(this.contextProvider.get(), this.preferencesProvider.get(), this.alarmManagerProvider.get(), this.listProvider.get());
	}
}
