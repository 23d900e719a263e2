package app.about;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** About: the seventh tap on the version line (within the five-second reset window) opens the debug dialog. */
@RunWith(RobolectricTestRunner.class)
public class AboutViewModelTest {

    @Test
    public void onlyTheSeventhTapOpensTheDebugDialog() {
        AboutViewModel viewModel = new AboutViewModel((ZaApplication) RuntimeEnvironment.getApplication());
        for (int tap = 1; tap < 7; tap++) {
            assertFalse(viewModel.onVersionClick());
        }
        assertTrue(viewModel.onVersionClick());
        assertFalse(viewModel.onVersionClick());

        // five seconds after the first tap the count starts again
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        for (int tap = 1; tap < 7; tap++) {
            assertFalse(viewModel.onVersionClick());
        }
        assertTrue(viewModel.onVersionClick());
    }
}
