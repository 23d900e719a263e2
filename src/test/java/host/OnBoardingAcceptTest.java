package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.work.WorkManager;

import com.sun.net.httpserver.HttpServer;
import com.velrino.zonealarm.mobilesecurity.TestZaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import app.protect.AppProtect;

/**
 * Onboarding after activation, from the launcher: its accept starts the library's first
 * initialize, which reports once the backend's policy has come (the library authorised, so the
 * notifications refresh schedules the weekly summary), and one main screen opens. A backend that
 * refuses the API key reaches the app as the authorization failure that SdkManager retries on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OnBoardingAcceptTest.Activated.class)
public class OnBoardingAcceptTest {

    private static final String MAIN = "com.velrino.zonealarm.mobilesecurity.Activities.MainActivity";

    /** The program's start, on what the first start and activation stored. */
    public static class Activated extends TestZaApplication {
        @Override
        public void onCreate() {
            getSharedPreferences("ZoneAlarm", MODE_PRIVATE).edit()
                    .putInt("RecentVersionCode", 1)
                    .putBoolean("license.last_response.is_active", true)
                    .commit();
            super.onCreate();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Accepts onboarding with the backend answering v2/policy with the status and body given. */
    private StartDriver accept(int status, String policy) throws Exception {
        HttpServer backend = LibraryStart.policyBackend(status, policy);
        try {
            StartDriver driver = new StartDriver();
            driver.open(driver.launcherIntent());
            driver.settle(3000, 30000);

            driver.perform("tap:text=Accept and continue");
            for (long end = System.currentTimeMillis() + 30_000; !driver.trail().contains(MAIN) && System.currentTimeMillis() < end; ) {
                driver.settle(1000, 1000);
            }
            driver.settle(3000, 10000);
            return driver;
        } finally {
            backend.stop(0);
        }
    }

    @Test
    public void acceptInitializesTheLibraryAndOpensOneMainScreen() throws Exception {
        StartDriver driver = accept(200, "{\"last_modified_time\":1,\"configuration\":{}}");

        assertEquals(1, driver.trail().stream().filter(MAIN::equals).count());
        SharedPreferences prefs = app.getSharedPreferences("ZoneAlarm", Application.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("authentication_success_first_time", false));
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("weekly_summary_work_manager").get().size());
    }

    @Test
    public void aRefusedKeyReachesTheAppAsAnAuthorizationFailure() throws Exception {
        accept(403, "{\"message\":\"Invalid_API_key\"}");
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && ShadowLog.getLogsForTag("ZA").stream()
                .noneMatch(log -> log.msg.contains("Try to initialize sdk again")); ) {
            Thread.sleep(100);
        }

        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> AppProtect.ACTION_AUTHORIZATION_COMPLETE.equals(i.getAction())
                && "Invalid API key".equals(i.getStringExtra(AppProtect.EXTRA_AUTHORIZATION_FAILURE_MESSAGE))));
        assertTrue(ShadowLog.getLogsForTag("ZA").stream().anyMatch(log -> log.msg.contains("Try to initialize sdk again")));
    }
}
