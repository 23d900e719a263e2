package app.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.env.RootStatus;
import app.events.SecurityConfigStore;
import app.events.TestConfigStore;
import app.prefs.PreferenceKeys;
import app.protect.ScanResult;
import app.wiring.SdkGraph;

import com.gallarix.core.device.properties.model.PropertyRecord;
import com.gallarix.sdk.common.prefs.SdkPreferences;
import com.gallarix.sdk.common.prefs.SdkPreferencesTest;
import com.google.gson.Gson;

import com.velrino.zonealarm.mobilesecurity.Notifications.MuteReceiver;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import config.Detections;
import coremodule.CoreComponents;
import host.LibraryStart;
import rootdetection.RootDetector;
import rootdetection.RootStateStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * Root detection as the start runs it (LaunchServices -> RootChecker.scan): before the security
 * library is initialized the scan is refused, the listener hears UNAUTHORIZED and no root state
 * is stored, so the device is not reported rooted. On a build signed with the test keys, the root
 * checks of the detection module that the library loads find the device rooted, and the library's
 * next root scan stores it so. The detection runs here with root detection turned on as the
 * backend's configuration turns it on: this host can't keep the library's encrypted settings, in
 * which the worker's own detection reads that configuration.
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

    @Test
    public void testKeysBuildIsRooted() throws Exception {
        ShadowBuild.setTags("test-keys");
        ZaApplication app = (ZaApplication) RuntimeEnvironment.getApplication();
        LibraryStart.configure("{}");
        SdkGraph graph = CoreComponents.getInstance().getGraph();
        SecurityConfigStore settings = new TestConfigStore(app, "root-test") {
            @Override
            public Detections.DetectionsAndroid.RootDetectionConfig getRootDetectionState() {
                return new Gson().fromJson("{\"enabled\":true,\"rootCheckEnabled\":true}", Detections.DetectionsAndroid.RootDetectionConfig.class);
            }
        };
        RootDetector detector = new RootDetector(settings, graph.getDeviceInfoProvider(), new RootStateStore(settings, graph.workScheduler.get()), graph.gson.get());
        ExecutorService worker = Executors.newSingleThreadExecutor();
        worker.submit(() -> {
            List<PropertyRecord> found = new ArrayList<>();
            detector.runDetection(found, graph.getRootChecker());
            graph.getDetectionReporter().reportProperties(found, "RootProps");
            return null;
        }).get();
        worker.shutdown();

        MuteReceiver holder = new MuteReceiver();
        app.getZaComponent().inject(holder);
        List<Object> heard = new ArrayList<>();
        holder.rootChecker.scan(heard::add);
        assertTrue(LibraryStart.await(() -> !heard.isEmpty()));
        assertEquals(ScanResult.ScanStatus.SUCCESS, heard.get(0));
        assertTrue(holder.rootChecker.isRooted());
    }

    /**
     * A root state that only the mount check caused goes back to Normal, and the stored mount
     * match is cleared, once the configuration turns the mount check off. The library's own
     * settings store is used, with the key that SdkPreferencesTest gives, as this host has no
     * native engine.
     */
    @Test
    public void turningTheMountCheckOffClearsTheRootStateItCaused() throws Exception {
        ZaApplication app = (ZaApplication) RuntimeEnvironment.getApplication();
        LibraryStart.configure("{}");
        SdkGraph graph = CoreComponents.getInstance().getGraph();
        SdkPreferences settings = SdkPreferencesTest.withTestKey(app, "mount-test");
        settings.putString(SdkPreferences.StringKey.DETECTIONS_ANDROID, "{\"detectionsAndroid\":{\"rootDetectionConfig\":{\"enabled\":true}}}");
        RootStateStore rootState = new RootStateStore(settings, graph.workScheduler.get());
        rootState.updateStatus(RootStatus.RootedNonCommunity);
        settings.putBoolean(SecurityConfigStore.BooleanConfigKey.ROOT_MOUNTED_CHANGED, true);
        settings.putString(SecurityConfigStore.StringConfigKey.ROOT_DETECTION_CAUSE, "{\"mountChanged\":true}");
        RootDetector detector = new RootDetector(settings, graph.getDeviceInfoProvider(), rootState, graph.gson.get());
        ExecutorService worker = Executors.newSingleThreadExecutor();
        worker.submit(() -> {
            detector.runDetection(new ArrayList<>(), graph.getRootChecker());
            return null;
        }).get();
        worker.shutdown();

        assertEquals(RootStatus.Normal, rootState.getRootState());
        assertFalse(settings.getBoolean(SecurityConfigStore.BooleanConfigKey.ROOT_MOUNTED_CHANGED));
    }
}
