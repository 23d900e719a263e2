package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import applist2.AppListScannerTest;

import gr.cosmote.mobilesecurity.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.launch.LicensedStartTest;
import remote.BaseApiClient;

/**
 * The start as the launcher runs it: the splash waits, the router decides, and with no licence on
 * a fresh install the first screen is activation. Behind the licence (what activation and
 * onboarding store), the start scans the installed apps against the backend stand-in, started as
 * the README starts it, and My apps lists the app that the stand-in's data file flags; a scan
 * tapped on the main screen ends with its network result.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static final String SPLASH = "com.velrino.zonealarm.mobilesecurity.Activities.SplashActivity";
    private static final String ACTIVATION = "com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity";
    private static final String FLAGGED = "com.example.flagged";

    private static Process backend;
    private static String backendUrl;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = new ProcessBuilder("python3", "stubs/backend/backend.py", "--port", "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // it prints where it listens, as the README shows
        backendUrl = new BufferedReader(new InputStreamReader(backend.getInputStream())).readLine().replaceAll(".* ", "");
    }

    @AfterClass
    public static void stopBackend() {
        backend.destroy();
    }

    /**
     * The program's start on what activation and onboarding stored, with the manifest's server
     * address at the stand-in and the app that its data file flags installed, with its APK.
     */
    public static class LicensedWithBackend extends LicensedStartTest.Licensed {
        @Override
        public void onCreate() {
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData
                    .putString(BaseApiClient.SERVER_URL_KEY, backendUrl);
            PackageInfo flagged = new PackageInfo();
            flagged.packageName = FLAGGED;
            flagged.applicationInfo = new ApplicationInfo();
            flagged.applicationInfo.packageName = FLAGGED;
            try {
                flagged.applicationInfo.sourceDir = flagged.applicationInfo.publicSourceDir =
                        Files.write(new File(getFilesDir(), "flagged.apk").toPath(), new byte[] {2}).toString();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            shadowOf(getPackageManager()).installPackage(flagged);
            super.onCreate();
        }
    }

    @Test
    public void freshInstallWithoutLicenceStartsAtActivation() {
        StartDriver driver = new StartDriver();
        Intent launcher = driver.launcherIntent();

        driver.open(launcher);
        driver.settle(3000, 30000);

        assertEquals(SPLASH, driver.trail().get(0));
        assertEquals(ACTIVATION, driver.current().getClass().getName());
    }

    @Test
    @Config(application = LicensedWithBackend.class)
    public void licensedStartScansTheInstalledAppsAgainstTheBackendStandInAndMyAppsListsTheFlaggedOne() {
        StartDriver driver = new StartDriver();
        driver.open(driver.launcherIntent());
        driver.settle(3000, 30000);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // the scan's threat notification, then My apps from the main screen's apps panel (its
        // list is read off the main thread)
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && shadowOf(notifications)
                .getAllNotifications().stream().noneMatch(n -> String.valueOf(n.extras.get(Notification.EXTRA_TEXT)).contains(FLAGGED)); ) {
            driver.settle(100, 100);
        }
        driver.perform("tap:appsCircle");
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end
                && !AppListScannerTest.texts(driver.current().getWindow().getDecorView()).contains(FLAGGED); ) {
            driver.settle(100, 100);
        }

        assertTrue(AppListScannerTest.texts(driver.current().getWindow().getDecorView()).contains(FLAGGED));
    }

    @Test
    @Config(application = LicensedWithBackend.class)
    public void aScanTappedOnTheMainScreenEndsWithItsNetworkResult() {
        StartDriver driver = new StartDriver();
        driver.open(driver.launcherIntent());
        driver.settle(3000, 30000);
        Activity main = driver.current();
        TextView message = main.findViewById(R.id.message);

        driver.perform("tap:statusView");
        // the scan shows "Analyzing" until it ends and the screen shows its results
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end
                && message.getText().toString().equals(main.getString(R.string.analyzing_title)); ) {
            driver.settle(100, 100);
        }

        assertFalse(ShadowToast.showedToast(main.getString(R.string.network_scan_failed_toast)));
        assertNotEquals(main.getString(R.string.network_details_not_available),
                ((TextView) main.findViewById(R.id.lastTime)).getText().toString());
    }
}
