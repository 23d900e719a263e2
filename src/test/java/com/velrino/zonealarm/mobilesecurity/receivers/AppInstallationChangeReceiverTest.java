package com.velrino.zonealarm.mobilesecurity.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.gallarix.core.app_processor.AppListProcessorWorker;
import com.sun.net.httpserver.HttpServer;
import com.velrino.zonealarm.mobilesecurity.Activities.AlertActivity;

import gr.cosmote.mobilesecurity.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.wiring.SdkGraph;
import applist2.AppListScannerTest;
import conversion.AppFileUtils;
import coremodule.CoreComponents;

/**
 * Job 16 as the library joins it: a PACKAGE_ADDED reaches the package receiver that the library
 * registers while it watches apps, the app-list worker checks the new app with the backend (a local
 * server) and the library reports it as a new app to the manifest's AppInstallationChangeReceiver.
 * Without a licence nothing is shown; with one a clean app gets the "app is safe" notification,
 * and an app that the backend flags the malware notification and the malware alert pop-up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInstallationChangeReceiverTest {

    private static File apk(Application app, String packageName) throws Exception {
        File file = new File(app.getFilesDir(), packageName + ".apk");
        Files.write(file.toPath(), packageName.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Installs the app and sends its PACKAGE_ADDED, then lets the program work until done (20 s at most). */
    private static void install(Application app, String packageName, BooleanSupplier done) throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = packageName;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = packageName;
        installed.applicationInfo.sourceDir = apk(app, packageName).getPath();
        installed.applicationInfo.publicSourceDir = installed.applicationInfo.sourceDir;
        shadowOf(app.getPackageManager()).installPackage(installed);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app-list worker has nothing left to run. */
    private static boolean settled(Application app) {
        try {
            return WorkManager.getInstance(app).getWorkInfosForUniqueWork(AppListProcessorWorker.class.getName()).get()
                    .stream().allMatch(w -> w.getState().isFinished());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void packageAddedGivesTheSafeNoticeForACleanAppAndTheAlertForAFlaggedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("ZoneAlarm", Context.MODE_PRIVATE);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        HttpServer server = AppListScannerTest.backend(app, new AppFileUtils().calculateSha(apk(app, "com.example.bad")));
        int sdk = Build.VERSION.SDK_INT;
        try {
            SdkGraph graph = CoreComponents.getInstance().getGraph();
            Executors.newSingleThreadExecutor().submit(() -> AppListScannerTest.storePolicy(graph)).get();
            // as the library does while it watches apps; the first change runs its first app-list scan
            graph.appListJobScheduler.get().registerAppReceiver();
            install(app, "com.example.notes", () -> settled(app));
            install(app, "com.example.clock", () -> settled(app));
            assertFalse(prefs.contains("APP_NOTIFICATION_LAST_APP_NAME"));

            prefs.edit().putBoolean("license.last_response.is_active", true).commit();
            install(app, "com.example.clean", () -> prefs.contains("APP_NOTIFICATION_LAST_APP_NAME"));
            assertEquals("com.example.clean", prefs.getString("APP_NOTIFICATION_LAST_APP_NAME", null));

            // the pop-up is started below Android 10, which lets no app start a screen from the background
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
            install(app, "com.example.bad", () -> shadowOf(app).peekNextStartedActivity() != null);
            assertNotNull(shadowOf(notifications).getNotification(1));
            Robolectric.buildActivity(AlertActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            shadowOf(Looper.getMainLooper()).idle();
            TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialogMessage);
            assertEquals(app.getString(R.string.malicious_app_alert_message, "com.example.bad"), message.getText().toString());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            AlertActivity.resetAlertType();
            server.stop(0);
        }
    }
}
