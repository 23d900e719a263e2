/*
 * Dagger factory that builds AppListJobScheduler from three providers. get resolves every provider
 * on each call and passes the results to the static create, so each get yields a new scheduler.
 * newProvider only wraps the given providers in a new factory. Arguments keep the constructor's
 * order: context, monitor, scheduler.
 */
package applist2;

import android.content.Context;

import app.conversion.AppMonitor;
import app.work.WorkScheduler;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AppListJobSchedulerFactory implements Factory<AppListJobScheduler> {
  private final Provider<Context> contextProvider;

  private final Provider<AppMonitor> appMonitorProvider;

  private final Provider<WorkScheduler> workManagerProvider;

  public AppListJobSchedulerFactory(Provider<Context> contextProvider,
      Provider<AppMonitor> appMonitorProvider,
      Provider<WorkScheduler> workManagerProvider) {
    this.contextProvider = contextProvider;
    this.appMonitorProvider = appMonitorProvider;
    this.workManagerProvider = workManagerProvider;
  }

  public static AppListJobScheduler create(Context context, AppMonitor appMonitor,
      WorkScheduler workManager) {
    return new AppListJobScheduler(context, appMonitor, workManager);
  }

  public static AppListJobSchedulerFactory newProvider(Provider<Context> contextProvider,
      Provider<AppMonitor> appMonitorProvider,
      Provider<WorkScheduler> workManagerProvider) {
    return new AppListJobSchedulerFactory(contextProvider, appMonitorProvider, workManagerProvider);
  }

  @Override
  public AppListJobScheduler get() {
    return create(contextProvider.get(), appMonitorProvider.get(), workManagerProvider.get());
  }
}
