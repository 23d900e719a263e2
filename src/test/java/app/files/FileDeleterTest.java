package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.database.DatabaseHelper;

import com.velrino.zonealarm.mobilesecurity.Apps.AppScanRecord;
import com.velrino.zonealarm.mobilesecurity.wifi.ApkFileDatabaseFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;

/** Removing a downloaded APK that the scan flagged: the file goes, and so does its record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDeleterTest {

    @Test
    public void deletingAFlaggedApkRemovesTheFileAndItsRecord() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = saveFlaggedApk(context, "download.apk", "0f1e2d");
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        assertEquals(apk.getAbsolutePath(), databaseHelper.queryFileThreats(true, 2).get(0).getPath());

        assertTrue(FileDeleter.deleteFile(apk.getAbsolutePath(), true, databaseHelper));

        assertFalse(apk.exists());
        // a new download at the same path is not taken for the removed threat
        assertTrue(apk.createNewFile());
        assertTrue(databaseHelper.queryFileThreats(true, 2).isEmpty());
    }

    @Test
    public void deletingAFlaggedApkWithAHashInItsNameRemovesItsRecord() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = saveFlaggedApk(context, "download#2.apk", "0f1e2d");
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        assertEquals(apk.getAbsolutePath(), databaseHelper.queryFileThreats(true, 2).get(0).getPath());

        assertTrue(FileDeleter.deleteFile(apk.getAbsolutePath(), true, databaseHelper));

        assertTrue(apk.createNewFile());
        assertTrue(databaseHelper.queryFileThreats(true, 2).isEmpty());
    }

    @Test
    public void deletingAFlaggedApkRemovesItsOwnRecordWhenAnEarlierPathContainsItsName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File longer = saveFlaggedApk(context, "game.apk.apk", "0a0a0a");
        File apk = saveFlaggedApk(context, "game.apk", "0f1e2d");
        DatabaseHelper databaseHelper = new DatabaseHelper(context);

        assertTrue(FileDeleter.deleteFile(apk.getAbsolutePath(), true, databaseHelper));

        assertTrue(apk.createNewFile());
        assertEquals(1, databaseHelper.queryFileThreats(true, 2).size());
        assertEquals(longer.getAbsolutePath(), databaseHelper.queryFileThreats(true, 2).get(0).getPath());
    }

    private static File saveFlaggedApk(Context context, String name, String md5) throws Exception {
        File apk = new File(context.getCacheDir(), name);
        assertTrue(apk.createNewFile());
        ApkFileDatabaseFactory.provide(context).saveApp(AppScanRecord.createTimedRecord(
                md5, apk.getAbsolutePath(), Collections.singletonList("TROJAN"), 2, 1L));
        return apk;
    }
}
