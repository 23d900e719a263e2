package app.foreground;

import android.app.Notification;
import android.content.Context;

import app.foreground2.ForegroundServiceStarter;
import app.log.Logger;
import callbacks.CompletionCallback;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;

/**
 * The app's foreground service: started once the components are initialized (LaunchServices hands
 * it to RegistrationHost.onCompleted), shown with the helper's foreground notification. The shared
 * ForegroundService asks it for the notification and reports back through setForeground and
 * onStartFailed; fromApp is true for the app's start request, false for the service's own
 * startForeground.
 */
public final class ZaForegroundHandler extends ForegroundServiceStarter implements CompletionCallback {

    // The id the foreground notification is posted under.
    private static final int SERVICE_ID = 7;

    private final NotificationHelper notificationHelper;

    public ZaForegroundHandler(Context context, NotificationHelper notificationHelper) {
        super(context);
        this.notificationHelper = notificationHelper;
    }

    @Override
    public void onComplete() {
        Logger.infoMessage("Start foreground service");
        start();
    }

    @Override
    public Notification createNotification() {
        return notificationHelper.buildForegroundNotification(getContext());
    }

    @Override
    public int getServiceId() {
        return SERVICE_ID;
    }

    @Override
    public void setForeground(boolean fromApp) {
        Logger.infoMessage(fromApp ? "Foreground service start requested" : "Foreground service is in the foreground");
    }

    @Override
    public void onStartFailed(boolean fromApp, Exception exception) {
        Logger.error(fromApp ? "Failed to start foreground service" : "Failed to put the service in the foreground", exception);
    }
}
