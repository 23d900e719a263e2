package host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import coremodule.CoreComponents;

import gr.cosmote.mobilesecurity.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.AppThreatFactors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import remote.BaseApiClient;

/**
 * The start as the launcher runs it: the splash waits, the router decides, and with no licence on
 * a fresh install the first screen is activation. Behind the licence (what activation stores),
 * onboarding's accept starts the security library, whose first app-list job (WorkManager) scans
 * the installed apps against the backend stand-in, started as the README starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static final String SPLASH = "com.velrino.zonealarm.mobilesecurity.Activities.SplashActivity";
    private static final String ACTIVATION = "com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity";
    private static final String MAIN = "com.velrino.zonealarm.mobilesecurity.Activities.MainActivity";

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
    public void licensedStartScansTheInstalledAppsAgainstTheBackendStandIn() throws Exception {
        Process backend = new ProcessBuilder("python3", "stubs/backend/backend.py", "--port", "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            // it prints where it listens, as the README shows
            String url = new BufferedReader(new InputStreamReader(backend.getInputStream())).readLine()
                    .replaceAll(".* ", "");
            Application app = RuntimeEnvironment.getApplication();
            ApplicationInfo own = shadowOf(app.getPackageManager())
                    .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
            own.metaData.putString(BaseApiClient.SERVER_URL_KEY, url);
            // the installed apps with their APKs, as Android has them: this one and the one the
            // stand-in's data file flags
            own.sourceDir = own.publicSourceDir =
                    Files.write(new File(app.getFilesDir(), "base.apk").toPath(), new byte[] {1}).toString();
            PackageInfo flagged = new PackageInfo();
            flagged.packageName = "com.example.flagged";
            flagged.applicationInfo = new ApplicationInfo();
            flagged.applicationInfo.packageName = flagged.packageName;
            flagged.applicationInfo.sourceDir = flagged.applicationInfo.publicSourceDir =
                    Files.write(new File(app.getFilesDir(), "flagged.apk").toPath(), new byte[] {2}).toString();
            shadowOf(app.getPackageManager()).installPackage(flagged);
            app.getSharedPreferences("ZoneAlarm", Context.MODE_PRIVATE).edit()
                    .putBoolean("license.last_response.is_active", true).putString("ZaReToken", "token").commit();

            StartDriver driver = new StartDriver();
            driver.open(driver.launcherIntent());
            driver.settle(3000, 30000);
            driver.perform("tap:text=" + app.getString(R.string.accept_and_continue));
            driver.settle(3000, 30000);
            AppThreatFactors scanned = null;
            for (int i = 0; i < 300 && (scanned == null || !MAIN.equals(driver.current().getClass().getName())); i++) {
                driver.settle(100, 100);
                // the library's database refuses the main thread
                Map<String, AppThreatFactors> cache = worker.submit(
                        () -> CoreComponents.getInstance().getGraph().threatFactorCache.get().getServerCache()).get();
                scanned = cache.get(flagged.packageName);
            }

            assertEquals(MAIN, driver.current().getClass().getName());
            assertEquals(Collections.singletonList("TF_TROJAN"), scanned.threatFactors);
        } finally {
            worker.shutdownNow();
            backend.destroy();
        }
    }
}
