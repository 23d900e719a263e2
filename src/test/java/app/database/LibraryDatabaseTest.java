package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallarix.core.model.policy.details.PolicyAppDetailsMetadata;
import com.gallarix.core.model.policy.details.PolicyDetailsFinding;
import com.gallarix.core.model.policy.details.PolicyMitigationDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.conversion.DetectionRepository;
import app.entity.DetectionRow;
import app.model.AppDetection;
import app.model.DeviceDetection;
import app.model.Threat;
import app.risks.ScanCategory;
import app.risks.ScanEntry;
import yd.ArtifactType;
import yd.Command;

/**
 * The security library's database as DatabaseManager opens it: an install at version 33 is
 * migrated to 34 keeping its detections, and detections go in and come out through the detection
 * repository with what the risks are built from.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryDatabaseTest {
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private final Context context = RuntimeEnvironment.getApplication();
    private DatabaseManager manager;

    @After
    public void close() {
        if (manager != null) {
            manager.getDatabase().close();
        }
        io.shutdownNow();
    }

    // Room refuses queries on the main thread, which is the test's
    private <T> T onIo(Callable<T> work) throws Exception {
        return io.submit(work).get();
    }

    @Test
    public void migratesVersion33To34KeepingDetections() throws Exception {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("Lacoon.db"), null);
        old.execSQL("CREATE TABLE IF NOT EXISTS `app_metadata` (`app_id` TEXT NOT NULL, `package_name` TEXT, `name` TEXT, `version` TEXT, `fingerprints` TEXT, `path` TEXT, `report_time` INTEGER NOT NULL DEFAULT 0, `upload_status` TEXT, PRIMARY KEY(`app_id`))");
        old.execSQL("CREATE TABLE IF NOT EXISTS `app_threat_factors` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `app_id` TEXT, `package_name` TEXT, `threat_factors` TEXT, `last_update` INTEGER, `valid_until` INTEGER, `state` TEXT)");
        old.execSQL("CREATE TABLE IF NOT EXISTS `malware_list` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `threat_id` TEXT, `threat_type` TEXT, `threat_on` TEXT, `threat_off` TEXT, `timestamp` INTEGER, `active` INTEGER, `removed` INTEGER, `description` TEXT, `detected_on_server` INTEGER, `actions_parameters` TEXT, `risk_level` TEXT, `threat_factors` TEXT, `package_name` TEXT, `app_name` TEXT, `key` TEXT, `value` TEXT, `title` TEXT, `detectedByFastAnalysis` INTEGER, `extra` TEXT, `groups` TEXT, `details` TEXT, `alert_id` TEXT, `subtitle` TEXT, `type` TEXT, `is_was_me_button_desc` TEXT, `it_was_not_me_button_desc` TEXT, `discard_button_desc` TEXT)");
        old.execSQL("CREATE TABLE IF NOT EXISTS `policy_mitigations` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `risk_level` TEXT, `actions_on` TEXT, `actions_off` TEXT, `policy_group` TEXT)");
        old.execSQL("CREATE TABLE IF NOT EXISTS `policy_groups` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `summary` TEXT)");
        old.execSQL("CREATE TABLE IF NOT EXISTS `device_property` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `threat_id` TEXT, `key` TEXT, `value` TEXT, `extra` TEXT, `last_sig_time` INTEGER, `event_timestamp` INTEGER)");
        old.execSQL("CREATE TABLE IF NOT EXISTS `arp_records` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `ssid` TEXT, `bssid` TEXT, `gw_ip` TEXT, `gw_mac` TEXT, `last_update` INTEGER)");
        old.execSQL("CREATE TABLE IF NOT EXISTS `scanned_files` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `app_key` TEXT, `app_id` TEXT)");
        // tables of earlier versions that 33 still had
        old.execSQL("CREATE TABLE `app_split` (`split_id` TEXT NOT NULL, `base_id` TEXT, `path` TEXT, `size` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`split_id`))");
        old.execSQL("CREATE TABLE `basic_threats` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `threat_id` TEXT)");
        old.execSQL("CREATE TABLE `application_policy` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `policy_type` TEXT)");
        old.execSQL("INSERT INTO malware_list (threat_id, threat_type, timestamp, active, removed, detected_on_server, app_name) VALUES ('com.bad.app', 'APPLICATION', 1000, 1, 0, 0, 'Bad app')");
        old.setVersion(33);
        old.close();

        manager = new DatabaseManager(context, () -> null);
        List<Threat> threats = onIo(() -> new DetectionRepository(manager).getAllDetections());

        assertEquals(1, threats.size());
        AppDetection kept = (AppDetection) threats.get(0);
        assertEquals("com.bad.app", kept.getId());
        assertEquals(ArtifactType.APPLICATION, kept.getType());
        assertEquals("Bad app", kept.getAppName());
        assertEquals(1000L, kept.getTimestamp());
        List<String> tables = onIo(() -> {
            List<String> names = new ArrayList<>();
            try (Cursor cursor = manager.getDatabase().getOpenHelper().getReadableDatabase().query("SELECT name FROM sqlite_master WHERE type = 'table'")) {
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(0));
                }
            }
            return names;
        });
        assertFalse(tables.contains("app_split"));
        assertFalse(tables.contains("basic_threats"));
        assertFalse(tables.contains("application_policy"));
        assertTrue(tables.contains("malware_list"));
        assertEquals(34, (int) onIo(() -> manager.getDatabase().getOpenHelper().getReadableDatabase().getVersion()));
    }

    @Test
    public void detectionsKeepWhatTheirRiskIsBuiltFrom() throws Exception {
        manager = new DatabaseManager(context, () -> null);
        DetectionRepository repository = new DetectionRepository(manager);
        AppDetection detection = new AppDetection("com.bad.app", "1.0", false);
        detection.setKey("com.bad.app");
        detection.setType(ArtifactType.APPLICATION);
        detection.setActions(Arrays.asList(Command.SHOW_MALWARE_ALERT, Command.USER_APPROVE));
        detection.setRiskLevel(1);
        detection.setThreatFactors(Arrays.asList("TF_A", "TF_B"));
        Map<String, String> groups = new HashMap<>();
        groups.put("MALWARE", "Known malware");
        detection.setGroups(groups);
        detection.setDetail(new PolicyMitigationDetails(new PolicyAppDetailsMetadata("Bad app", "com.bad.app", "id1", "/data/app/bad.apk"),
                Collections.singletonList(new PolicyDetailsFinding("MALWARE", Arrays.asList("TF_A", "TF_B")))));

        assertTrue(onIo(() -> repository.addDetection(detection)));
        // the same key is stored once
        assertFalse(onIo(() -> repository.addDetection(detection)));

        Threat stored = onIo(() -> repository.getDetectionById("com.bad.app"));
        assertEquals(Arrays.asList(Command.SHOW_MALWARE_ALERT, Command.USER_APPROVE), stored.getActions());
        assertEquals(1, stored.getRiskLevel());
        assertEquals(Arrays.asList("TF_A", "TF_B"), stored.getThreatFactors());
        ScanEntry risk = new ScanEntry(stored);
        assertEquals(ScanCategory.APP, risk.header.category);
        assertEquals("com.bad.app", risk.header.appInfo.packageName);
        assertEquals("MALWARE", risk.findings.get(0).id.code);
        assertEquals("Known malware", risk.findings.get(0).id.description);

        stored.setRiskLevel(2);
        assertTrue(onIo(() -> repository.updateDetection(stored)));
        assertEquals(2, onIo(() -> repository.getDetectionById("com.bad.app")).getRiskLevel());
        assertEquals(1, onIo(() -> repository.getDetectionsFiltered(ArtifactType.APPLICATION.name(), false)).size());

        onIo(() -> {
            repository.removeByIds(new ArrayList<>(Collections.singletonList("com.bad.app")));
            return null;
        });
        assertNull(onIo(() -> repository.getDetectionById("com.bad.app")));
    }

    @Test
    public void anOlderDeviceAttributeRowKeepsItsPlainValue() {
        manager = new DatabaseManager(context, () -> null);
        DetectionRow row = new DetectionRow();
        row.key = "usb";
        row.type = ArtifactType.DEVICE_DETECTED_ATTRIBUTE.name();
        row.data = "enabled";

        DeviceDetection detection = (DeviceDetection) new DetectionRepository(manager).toDetection(row);

        assertEquals("enabled", detection.getAttributeValue());
        assertEquals("", detection.getAttributeType());
    }
}
