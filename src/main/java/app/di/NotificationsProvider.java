package app.di;

import android.content.Context;

public final class NotificationsProvider implements ie.d_2 {
  private final AppModule module;

  private final ng.a_2<Context> contextProvider;

  private final ng.a_2<com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper> notificationHelperProvider;

  public NotificationsProvider(AppModule module, ng.a_2<Context> contextProvider,
      ng.a_2<com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper> notificationHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  public static NotificationsProvider create(AppModule module,
      ng.a_2<Context> contextProvider,
      ng.a_2<com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper> notificationHelperProvider) {
    return new NotificationsProvider(module, contextProvider, notificationHelperProvider);
  }

  public static app.notification.Notifications provideNotifications(AppModule module, Context context,
      com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper notificationHelper) {
    // The NotificationHelper is turned into an app.notification.Notifications through
    // module.provideNotificationHelper. Context and helper are both taken from their providers on
    // each get(), so nothing is held between calls.
    return ie.c_2.d(module.provideNotificationHelper(context, notificationHelper));
  }

  @Override
  public app.notification.Notifications get() {
    return provideNotifications(module, contextProvider.get(), notificationHelperProvider.get());
  }
}
