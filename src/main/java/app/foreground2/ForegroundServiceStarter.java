/*
 * Starts the shared ForegroundService and leaves the notification, service id and start result to
 * a subclass. start builds the intent with createIntent and branches on the platform level. Below
 * API 31 it starts the service through ContextCompat and returns without calling setForeground.
 * From API 31 on, a successful start is followed by setForeground(true), and a refused start goes
 * to onStartFailed(true, e). Any other exception from the start call is not caught here.
 */
package app.foreground2;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import com.velrino.shared.lifecycle.foreground.ForegroundService;

public abstract class ForegroundServiceStarter {

    private final Context context;

    public abstract Notification createNotification();

    public abstract int getServiceId();

    public abstract void onStartFailed(boolean fromApp, Exception exception);

    public abstract void setForeground(boolean fromApp);

    public ForegroundServiceStarter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    protected final Context getContext() {
        return this.context;
    }

    public final Intent createIntent() {
        return new Intent(this.context, ForegroundService.class);
    }

    /**
     * Both callbacks get fromApp set to true. Only ForegroundServiceStartNotAllowedException is
     * routed to onStartFailed, and only on the API 31+ branch.
     */
    public final void start() {
        Intent intent = createIntent();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            ContextCompat.startForegroundService(this.context, intent);
            return;
        }
        // From API 31 the system may refuse to start a foreground service.
        try {
            this.context.startForegroundService(intent);
            setForeground(true);
        } catch (ForegroundServiceStartNotAllowedException e) {
            onStartFailed(true, e);
        }
    }
}
