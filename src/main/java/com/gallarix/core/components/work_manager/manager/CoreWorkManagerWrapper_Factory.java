/*
 * A Dagger factory that builds CoreWorkManagerWrapper instances from five providers. The
 * constructor and create only store the providers. Each call to get asks every provider for a
 * value and passes the results to newInstance, so each call makes a new wrapper. Whether the
 * dependencies are shared depends on how the providers are scoped.
 */
package com.gallarix.core.components.work_manager.manager;

import android.app.AlarmManager;
import android.content.Context;

import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.common.jobs.IJobHandlerFactory;
import com.gallarix.core.common.utils.ForegroundServiceUtils;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoreWorkManagerWrapper_Factory
    implements Factory<CoreWorkManagerWrapper> {
  /**
   * The providers are stored once and never resolved until get is called, so a dependency can be
   * bound after the factory is created.
   */
  private final Provider<Context> contextProvider;

  private final Provider<PersistenceManager> persistenceManagerProvider;

  private final Provider<AlarmManager> alarmManagerProvider;

  private final Provider<ForegroundServiceUtils> foregroundServiceUtilsProvider;

  private final Provider<IJobHandlerFactory> jobHandlerFactoryProvider;

  public CoreWorkManagerWrapper_Factory(
      Provider<Context> contextProvider,
      Provider<PersistenceManager> persistenceManagerProvider,
      Provider<AlarmManager> alarmManagerProvider,
      Provider<ForegroundServiceUtils> foregroundServiceUtilsProvider,
      Provider<IJobHandlerFactory> jobHandlerFactoryProvider) {
    this.contextProvider = contextProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.alarmManagerProvider = alarmManagerProvider;
    this.foregroundServiceUtilsProvider = foregroundServiceUtilsProvider;
    this.jobHandlerFactoryProvider = jobHandlerFactoryProvider;
  }

  @Override
  public CoreWorkManagerWrapper get() {
    // Resolves all five providers in constructor order: context, persistence, alarm manager,
    // foreground service utilities, job handler factory.
    return newInstance(
        contextProvider.get(),
        persistenceManagerProvider.get(),
        alarmManagerProvider.get(),
        foregroundServiceUtilsProvider.get(),
        jobHandlerFactoryProvider.get());
  }

  /**
   * Static entry point that only wraps the providers; it builds no wrapper.
   */
  public static CoreWorkManagerWrapper_Factory create(
      Provider<Context> contextProvider,
      Provider<PersistenceManager> persistenceManagerProvider,
      Provider<AlarmManager> alarmManagerProvider,
      Provider<ForegroundServiceUtils> foregroundServiceUtilsProvider,
      Provider<IJobHandlerFactory> jobHandlerFactoryProvider) {
    return new CoreWorkManagerWrapper_Factory(contextProvider, persistenceManagerProvider, alarmManagerProvider, foregroundServiceUtilsProvider, jobHandlerFactoryProvider);
  }

  /**
   * Builds a wrapper directly from already-resolved dependencies, bypassing the providers, and
   * does nothing beyond calling the constructor.
   */
  public static CoreWorkManagerWrapper newInstance(
      Context context,
      PersistenceManager prefsManager,
      AlarmManager alarmManager,
      ForegroundServiceUtils foregroundServiceUtils,
      IJobHandlerFactory jobHandlerFactory) {
    return new CoreWorkManagerWrapper(context, prefsManager, alarmManager, foregroundServiceUtils, jobHandlerFactory);
  }
}
