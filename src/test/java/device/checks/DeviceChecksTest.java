package device.checks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.gallarix.core.device.properties.model.PropertyRecord;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;

import config.Detections;
import gr.cosmote.mobilesecurity.R;
import host.LibraryStart;
import policy.AppPolicy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.events.SecurityConfigStore;
import app.scan.events.ScanEvent;

/**
 * Device setting checks: what they record and what they keep in the security settings, and a
 * device settings scan of the configured security library with ADB on, as My device (the USB
 * debugging status) and History (the event messages) read it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceChecksTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private final SecurityConfigStore store = new SecurityConfigStore(context,
            context.getSharedPreferences("device_checks_test", Context.MODE_PRIVATE), null) {
        @Override
        public boolean isLegacyMode() {
            return false;
        }

        @Override
        public List<String> getUnofficialRomNames() {
            return null;
        }

        @Override
        public List<String> getUnofficialRomPackageNames() {
            return null;
        }

        @Override
        public Detections.DetectionsAndroid.RootDetectionConfig getRootDetectionState() {
            return null;
        }

        @Override
        public boolean isRootDetectionEnabled() {
            return false;
        }
    };

    @Test
    public void adbCountsAsEnabledOnlyForTheValueOne() {
        List<PropertyRecord> records = new ArrayList<>();
        Settings.System.putString(context.getContentResolver(), Settings.Global.ADB_ENABLED, "1");
        new AdbEnabledCheck(context, store).collectProperties(records);
        assertEquals("1", records.get(0).getValue());
        assertTrue(store.getBoolean(SecurityConfigStore.BooleanConfigKey.ADB_ENABLED));

        Settings.System.putString(context.getContentResolver(), Settings.Global.ADB_ENABLED, "2");
        new AdbEnabledCheck(context, store).collectProperties(records);
        assertFalse(store.getBoolean(SecurityConfigStore.BooleanConfigKey.ADB_ENABLED));
    }

    @Test
    public void developerModeIsStoredWithoutARecord() {
        List<PropertyRecord> records = new ArrayList<>();
        Settings.Secure.putInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        new DeveloperModeCheck(context, store).collectProperties(records);
        assertTrue(store.getBoolean(SecurityConfigStore.BooleanConfigKey.DEVELOPER_MODE_ENABLED));
        assertTrue(records.isEmpty());

        Settings.Secure.putInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        new DeveloperModeCheck(context, store).collectProperties(records);
        assertFalse(store.getBoolean(SecurityConfigStore.BooleanConfigKey.DEVELOPER_MODE_ENABLED));
    }

    @Test
    public void adbOnIsShownOnMyDeviceAndInHistory() throws Exception {
        Settings.System.putString(context.getContentResolver(), Settings.Global.ADB_ENABLED, "1");
        LibraryStart.configure("{}");
        AppPolicy myDevice = AppPolicy.getInstance();
        List<Object> heard = new ArrayList<>();
        myDevice.deviceSettingsScanner.scan(heard::add);
        assertTrue(LibraryStart.await(() -> !heard.isEmpty()));

        assertEquals(2, myDevice.getUsbDebugStatus().getLevel());
        List<String> history = new ArrayList<>();
        for (ScanEvent event : ((ZaApplication) context).getEventDBHandler().getEvents()) {
            history.add(event.getMessage());
        }
        assertTrue(history.toString(), history.contains(context.getString(R.string.usb_debugging_insecure)));
    }
}
