package app.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.velrino.za.ui.about.AboutFragment;
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity;

import gr.cosmote.mobilesecurity.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 41: About opens from the activation screen's menu with the app's version line; the hidden
 * debug switch opens on the seventh tap within five seconds and moves the backend to staging.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutViewModelTest {

    @Test
    public void aboutShowsVersionAndSeventhTapSwitchesBackendToStaging() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        idle(2000);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.about));
        idle(1000);

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(String.valueOf(shown), shown instanceof AboutFragment);
        AboutViewModel vm = new ViewModelProvider(shown,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()))
                .get(AboutViewModel.class);
        String versionName = activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals(String.format(activity.getString(R.string.version_text), versionName),
                vm.getState().getTitle());

        // Taps spread over more than five seconds start the count again.
        for (int i = 0; i < 3; i++) {
            assertFalse(vm.onVersionClick());
        }
        idle(5100);
        for (int i = 0; i < 6; i++) {
            assertFalse(vm.onVersionClick());
        }
        assertTrue(vm.onVersionClick());

        assertTrue(vm.isZaUrlEnabled());
        assertEquals("https://api.example", vm.getZaUrlUtils().getBaseUrl());
        vm.setDebugUrl(false);
        vm.updateDebugUrl();
        assertFalse(vm.isZaUrlEnabled());
        assertEquals("https://api-stg.example", vm.getZaUrlUtils().getBaseUrl());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
