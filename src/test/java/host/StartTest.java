package host;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start as the launcher runs it: the splash waits, the router decides, and with no licence on
 * a fresh install the first screen is activation.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static final String SPLASH = "com.velrino.zonealarm.mobilesecurity.Activities.SplashActivity";
    private static final String ACTIVATION = "com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity";

    @Test
    public void freshInstallWithoutLicenceStartsAtActivation() {
        StartDriver driver = new StartDriver();
        Intent launcher = driver.launcherIntent();

        driver.open(launcher);
        driver.settle(3000, 30000);

        assertEquals(SPLASH, driver.trail().get(0));
        assertEquals(ACTIVATION, driver.current().getClass().getName());
    }
}
