package app.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import app.prefs.PreferenceKeys;
import app.protect.ScanResult;

import com.velrino.zonealarm.mobilesecurity.Notifications.MuteReceiver;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Root detection as the start runs it (LaunchServices -> RootChecker.scan): before the security
 * library is initialized the scan is refused, the listener hears UNAUTHORIZED and no root state
 * is stored, so the device is not reported rooted.
 */
@RunWith(RobolectricTestRunner.class)
public class RootCheckerTest {

    @Test
    public void scanBeforeTheLibraryIsInitializedStoresNoRootState() {
        ZaApplication app = (ZaApplication) RuntimeEnvironment.getApplication();
        MuteReceiver holder = new MuteReceiver();
        app.getZaComponent().inject(holder);
        RootChecker checker = holder.rootChecker;

        List<Object> heard = new ArrayList<>();
        checker.scan(heard::add);

        assertEquals(1, heard.size());
        assertEquals(ScanResult.ScanStatus.UNAUTHORIZED, heard.get(0));
        assertFalse(checker.isRooted());
        assertFalse(app.getSharedPreferences("ZoneAlarm", Context.MODE_PRIVATE).contains(PreferenceKeys.rootStateKey));
    }
}
