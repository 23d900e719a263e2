/*
 * Static setters that write dependencies straight into BaseActivity's fields, one setter per
 * dependency. The fields stay unset until these run, so they must be called before the activity
 * reads those fields.
 */
package app.navigation;

import app.analytics.Analytics;
import app.registration.AnalyticsClient;
import app.sdkconfig.AlarmScheduler;
import state.StateListener;

import net.ixrino.NetworkMonitor;

public final class BaseActivityMembersInjector {
  public static void injectAnalyticsClient(BaseActivity instance, AnalyticsClient analyticsClient) {
    instance.analyticsClient = analyticsClient;
  }

  public static void injectAlarmScheduler(BaseActivity instance, AlarmScheduler alarmScheduler) {
    instance.alarmScheduler = alarmScheduler;
  }

  public static void injectNetworkUtils(BaseActivity instance, NetworkMonitor networkUtils) {
    instance.networkUtils = networkUtils;
  }

  /**
   * Despite its name, this method assigns the Analytics instance to the analytics field.
   */
  public static void injectWebServiceClient(BaseActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectEventLogger(BaseActivity instance, StateListener eventLogger) {
    instance.eventLogger = eventLogger;
  }

  public static void injectAppUtils(BaseActivity instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }
}
