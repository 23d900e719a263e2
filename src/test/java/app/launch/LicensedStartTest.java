package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.gallarix.sdk.callbacks.AppProtectBroadcastDispatcher;
import com.velrino.shared.lifecycle.foreground.ForegroundService;
import com.velrino.zonealarm.mobilesecurity.receivers.AppInstallationChangeReceiver;
import com.velrino.zonealarm.mobilesecurity.TestZaApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.conversion.AppMonitor;
import connectivity.NetworkChangeMonitor;

/**
 * A start after activation and onboarding (the process the launcher or BOOT_COMPLETED starts):
 * the library is initialized with its package receiver, the foreground service and the network
 * monitor start, and the routine alarm and the weekly summary are scheduled; an app installed
 * then is reported by the library to AppInstallationChangeReceiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LicensedStartTest.Licensed.class)
public class LicensedStartTest {

    /** The program's start, on what the first start, activation and onboarding stored. */
    public static class Licensed extends TestZaApplication {
        @Override
        public void onCreate() {
            getSharedPreferences("ZoneAlarm", MODE_PRIVATE).edit()
                    .putInt("RecentVersionCode", 1)
                    .putBoolean("license.last_response.is_active", true)
                    .putBoolean("authentication_success_first_time", true)
                    .putBoolean("shouldShowTutorial", false)
                    .putBoolean("startScanAfterTutorial", true)
                    .commit();
            getSharedPreferences("com.lacoon", MODE_PRIVATE).edit()
                    .putBoolean("FIRST_RUN", false)
                    .putBoolean("FIRST_SCAN_COMPLETED", true)
                    .commit();
            super.onCreate();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private static void await(BooleanSupplier done, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void licensedStartStartsProtectionAndANewAppReachesTheInstallationReceiver() throws Exception {
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        File apk = new File(app.getFilesDir(), "notes.apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        notes.applicationInfo.sourceDir = notes.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(notes);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes"));
        // the library is initialized with its package receiver
        await(() -> shadowOf(app).getReceiversForIntent(added).stream().anyMatch(r -> r instanceof AppMonitor), 10_000);

        app.sendBroadcast(added);
        WorkManager work = WorkManager.getInstance(app);
        await(() -> installationChange() != null && !summary(work).isEmpty(), 40_000);

        Intent change = installationChange();
        assertTrue(change.getStringExtra(AppProtectBroadcastDispatcher.EXTRA_INSTALLATION_CHANGE_DATA).contains("com.example.notes"));
        assertTrue(shadowOf(app).getReceiversForIntent(change).stream().anyMatch(r -> r instanceof AppInstallationChangeReceiver));
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkCallbacks()
                .stream().anyMatch(c -> c instanceof NetworkChangeMonitor));
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertEquals(1, summary(work).size());
    }

    private Intent installationChange() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> AppProtectBroadcastDispatcher.ACTION_INSTALLATION_CHANGE.equals(i.getAction())).findFirst().orElse(null);
    }

    private static List<WorkInfo> summary(WorkManager work) {
        try {
            return work.getWorkInfosForUniqueWork("weekly_summary_work_manager").get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
