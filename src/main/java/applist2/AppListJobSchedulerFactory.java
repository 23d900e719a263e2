package applist2;

import android.content.Context;

import app.conversion.AppMonitor;
import app.scheduling.WorkScheduler;

import ng.a_2;

import ie.d_2;

/**
 * Builds AppListJobScheduler from three injected fields, kept in constructor order.
 */
public final class AppListJobSchedulerFactory implements d_2<AppListJobScheduler> {
  private final a_2<Context> contextProvider;

  private final a_2<AppMonitor> appMonitorProvider;

  private final a_2<WorkScheduler> workManagerProvider;

  public AppListJobSchedulerFactory(a_2<Context> contextProvider,
      a_2<AppMonitor> appMonitorProvider,
      a_2<WorkScheduler> workManagerProvider) {
    this.contextProvider = contextProvider;
    this.appMonitorProvider = appMonitorProvider;
    this.workManagerProvider = workManagerProvider;
  }

  public static AppListJobScheduler create(Context context, AppMonitor appMonitor,
      WorkScheduler workManager) {
    return new AppListJobScheduler(context, appMonitor, workManager);
  }

  public static AppListJobSchedulerFactory newProvider(a_2<Context> contextProvider,
      a_2<AppMonitor> appMonitorProvider,
      a_2<WorkScheduler> workManagerProvider) {
    return new AppListJobSchedulerFactory(contextProvider, appMonitorProvider, workManagerProvider);
  }

  /**
   * Each call constructs a new AppListJobScheduler from the fields' get() results. The static
   * create method does the same from ready instances.
   */
  @Override
  public AppListJobScheduler get() {
    return create(contextProvider.get(), appMonitorProvider.get(), workManagerProvider.get());
  }
}
