package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.DatabaseManager;
import app.events.SecurityConfigStore;
import app.events.TestConfigStore;
import app.model.FactorRecord;
import model.AppThreatFactors;

/**
 * The threat-factor cache on the library's database: server factors expire after the configured
 * time and are dropped once expired and gone, on-device (ODD) factors never expire and are kept
 * apart, and rows of earlier cache states are cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreatFactorCacheTest {
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private DatabaseManager manager;
    private ThreatFactorCache cache;

    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        manager = new DatabaseManager(context, () -> null);
        SecurityConfigStore settings = new TestConfigStore(context, "tf-test");
        cache = new ThreatFactorCache(manager.getAppThreatFactorDao(), settings, manager.getScannedFileDao());
    }

    @After
    public void close() {
        manager.getDatabase().close();
        io.shutdownNow();
    }

    private <T> T onIo(Callable<T> work) throws Exception {
        return io.submit(work).get();
    }

    @Test
    public void serverFactorsExpireAndOddFactorsStayApart() throws Exception {
        long now = System.currentTimeMillis();
        long dayAgo = now - TimeUnit.DAYS.toMillis(2);
        onIo(() -> {
            cache.saveServerFactor(new FactorRecord("com.fresh", "TF_A,TF_B"), "com.fresh", now, true);
            cache.saveServerFactor(new FactorRecord("com.gone", "TF_C"), "com.gone", dayAgo, false);
            cache.saveServerFactor(new FactorRecord("com.updated", "TF_D"), "com.updated", dayAgo, false);
            cache.saveOddFactor(new FactorRecord("com.odd", "TF_E"), "com.odd");
            return null;
        });

        Map<String, AppThreatFactors> server = onIo(() -> cache.getServerCache());
        assertEquals(new HashSet<>(Arrays.asList("com.fresh", "com.gone", "com.updated")), server.keySet());
        AppThreatFactors fresh = server.get("com.fresh");
        assertEquals(Arrays.asList("TF_A", "TF_B"), fresh.threatFactors);
        assertEquals("SERVER_FULL", fresh.state);
        // the default lifetime is 24 hours from the analysis time
        assertEquals(now + TimeUnit.HOURS.toMillis(24), (long) fresh.validUntil);
        assertEquals("TF_A,TF_B", String.join(",", cache.toFactorRecord(fresh).getFactorIds()));

        Map<String, AppThreatFactors> odd = onIo(() -> cache.getOddCache());
        assertEquals(Collections.singleton("com.odd"), odd.keySet());
        assertEquals(-1L, (long) odd.get("com.odd").validUntil);

        // expired and no longer present: dropped; expired but still present, or not expired: kept
        onIo(() -> {
            cache.invalidateServerCache(Collections.singleton("com.updated"));
            return null;
        });
        server = onIo(() -> cache.getServerCache());
        assertEquals(new HashSet<>(Arrays.asList("com.fresh", "com.updated")), server.keySet());

        onIo(() -> {
            cache.invalidateOddCache();
            return null;
        });
        assertTrue(onIo(() -> cache.getOddCache()).isEmpty());
    }

    @Test
    public void legacyRowsAreCleared() throws Exception {
        onIo(() -> {
            manager.getAppThreatFactorDao().saveThreatFactors("com.legacy", "com.legacy", Collections.singletonList("TF_X"), 1L, 2L, "FULL_ANALYSIS");
            cache.saveServerFactor(new FactorRecord("com.kept", "TF_Y"), "com.kept", System.currentTimeMillis(), true);
            cache.clearLegacyCache();
            return null;
        });
        assertNull(onIo(() -> manager.getAppThreatFactorDao().findByAppId("com.legacy")));
        assertEquals(Collections.singleton("com.kept"), onIo(() -> cache.getServerCache()).keySet());
    }
}
