/*
 * Turns an Android Context and a notification helper into the foreground handler that a Dagger
 * graph asks for, by way of AppModule.provideNotificationHelper. The three fields are fixed at
 * construction, and the static create method takes the same arguments as the constructor.
 */
package app.di;

import android.content.Context;

public final class NotificationsProvider implements dagger.internal.Factory<app.foreground.ZaForegroundHandler> {
  private final AppModule module;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper> notificationHelperProvider;

  /**
   * Neither provider is called here, so building the factory does not yet need a Context or a
   * helper. Both are resolved only when get() runs.
   */
  public NotificationsProvider(AppModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper> notificationHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  public static NotificationsProvider create(AppModule module,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper> notificationHelperProvider) {
    return new NotificationsProvider(module, contextProvider, notificationHelperProvider);
  }

  public static app.foreground.ZaForegroundHandler provideNotifications(AppModule module, Context context,
      com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper notificationHelper) {
    // The NotificationHelper is turned into an app.foreground.ZaForegroundHandler through
    // module.provideNotificationHelper. Context and helper are both taken from their providers on
    // each get(), so nothing is held between calls.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideNotificationHelper(context, notificationHelper));
  }

  @Override
  public app.foreground.ZaForegroundHandler get() {
    // The Context is obtained before the helper, in argument order. A null from the module ends in
    // a NullPointerException inside provideNotifications.
    return provideNotifications(module, contextProvider.get(), notificationHelperProvider.get());
  }
}
