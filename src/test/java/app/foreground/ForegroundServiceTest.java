package app.foreground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

import app.foreground2.ForegroundServiceStarter;

import com.velrino.shared.lifecycle.foreground.ForegroundService;
import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;

/**
 * The persistent protection service: the app's starter (handed to RegistrationHost.onCompleted)
 * starts the shared ForegroundService, which goes to the foreground with the app's notification;
 * that notification's hide action opens the main screen's hide-notification explanation.
 */
@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {

    @Test
    public void completedSetupPutsTheProtectionServiceInTheForegroundWithAHideAction() {
        ZaApplication app = (ZaApplication) RuntimeEnvironment.getApplication();
        ForegroundServiceStarter starter = app.getZaComponent().getComponentDependencies().getDependencies();

        ((ZaForegroundHandler) starter).onComplete();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());
        ForegroundService service = Robolectric.buildService(ForegroundService.class, started).create().get();
        ShadowService shadow = shadowOf(service);
        assertEquals(7, shadow.getLastForegroundNotificationId());
        Notification notification = shadow.getLastForegroundNotification();

        Notification.Action hide = notification.actions[notification.actions.length - 1];
        Intent hideIntent = shadowOf(hide.actionIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), hideIntent.getComponent().getClassName());
        assertTrue(hideIntent.getBooleanExtra("hide_foreground_service_dialog", false));
    }
}
