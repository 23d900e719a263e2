package app.protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The threat-detection API as the app reaches it (AppProtect.getInstance after start): on a fresh
 * install there are no risks and no first scan; detection modes set before initialize are kept;
 * a scan asked for before initialize is answered UNAUTHORIZED for every type asked.
 */
@RunWith(RobolectricTestRunner.class)
public class AppProtectClientTest {

    @Test
    public void freshClientHasNoRisksKeepsModesAndRefusesScansUntilInitialized() throws Exception {
        AppProtect sdk = AppProtect.getInstance();

        // the risks are read from the library's database, which refuses the main thread
        ExecutorService worker = Executors.newSingleThreadExecutor();
        assertTrue(worker.submit(sdk::getRisks).get().isEmpty());
        worker.shutdown();
        assertFalse(sdk.isFirstScanCompleted());

        sdk.setAppsDetectionMode(DetectionMode.BACKGROUND_EVENTS);
        sdk.setNetworkDetectionMode(DetectionMode.BACKGROUND_OFF);
        assertEquals(DetectionMode.BACKGROUND_EVENTS, sdk.getAppsDetectionMode());
        assertEquals(DetectionMode.BACKGROUND_OFF, ((AppProtectClient) sdk).getNetworkDetectionMode());

        List<ScanResult> answered = new ArrayList<>();
        sdk.scheduleScan(answered::addAll, 5, java.util.concurrent.TimeUnit.SECONDS, ScanType.ROOT, ScanType.APP);
        assertEquals(2, answered.size());
        for (ScanResult result : answered) {
            assertEquals(ScanResult.ScanStatus.UNAUTHORIZED, result.getStatus());
        }
    }
}
