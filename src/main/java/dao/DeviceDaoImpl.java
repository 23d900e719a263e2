package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.storage.RoomQueries;
import entity.StoredApp;

/**
 * Maps StoredApp to app_metadata: app_id is the app id (sha), name the device id, fingerprints the
 * installer package.
 */
public final class DeviceDaoImpl extends DeviceDao {
  private final RoomDatabase __db;

  public DeviceDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
  }

  private static StoredApp readRow(final Cursor _cursor) {
    final Long _tmpReportTime = RoomQueries.getLong(_cursor, "report_time");
    return new StoredApp(RoomQueries.getString(_cursor, "app_id"), RoomQueries.getString(_cursor, "package_name"),
        RoomQueries.getString(_cursor, "name"), RoomQueries.getString(_cursor, "version"),
        RoomQueries.getString(_cursor, "fingerprints"), RoomQueries.getString(_cursor, "path"),
        _tmpReportTime == null ? 0L : _tmpReportTime, RoomQueries.getString(_cursor, "upload_status"));
  }

  @Override
  public List<StoredApp> getAll() {
    return RoomQueries.query(__db, "SELECT * FROM app_metadata", Collections.emptyList(), DeviceDaoImpl::readRow);
  }

  @Override
  public StoredApp getById(final String appId) {
    return RoomQueries.queryFirst(__db, "SELECT * FROM app_metadata WHERE app_id = ?", Collections.singletonList(appId), DeviceDaoImpl::readRow);
  }

  @Override
  public StoredApp getByPackage(final String packageName) {
    return RoomQueries.queryFirst(__db, "SELECT * FROM app_metadata WHERE package_name = ?", Collections.singletonList(packageName), DeviceDaoImpl::readRow);
  }

  @Override
  public void insert(final StoredApp app) {
    RoomQueries.execute(__db, "INSERT OR REPLACE INTO `app_metadata` (`app_id`,`package_name`,`name`,`version`,`fingerprints`,`path`,`report_time`,`upload_status`) VALUES (?,?,?,?,?,?,?,?)",
        Arrays.asList(app.sha, app.packageName, app.deviceId, app.versionName, app.installerPackage, app.apkPath, app.reportTime, app.uploadStatus));
  }

  @Override
  public void delete(final String appId) {
    RoomQueries.execute(__db, "DELETE FROM app_metadata WHERE app_id = ?", Collections.singletonList(appId));
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
