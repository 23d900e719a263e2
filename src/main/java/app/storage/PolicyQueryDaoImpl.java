package app.storage;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.ApkInfo;

/**
 * Maps ApkInfo to scanned_files.
 */
public final class PolicyQueryDaoImpl extends PolicyQueryDao {
  private final RoomDatabase __db;

  public PolicyQueryDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
  }

  private static ApkInfo readRow(final Cursor _cursor) {
    return new ApkInfo(RoomQueries.getLong(_cursor, "Id"), RoomQueries.getString(_cursor, "app_key"),
        RoomQueries.getString(_cursor, "app_id"));
  }

  @Override
  public List<ApkInfo> getAll() {
    return RoomQueries.query(__db, "SELECT * FROM scanned_files", Collections.emptyList(), PolicyQueryDaoImpl::readRow);
  }

  @Override
  public void insert(final ApkInfo apk) {
    RoomQueries.execute(__db, "INSERT OR REPLACE INTO `scanned_files` (`Id`,`app_key`,`app_id`) VALUES (?,?,?)", Arrays.asList(apk.id, apk.appKey, apk.apkId));
  }

  @Override
  public void deleteByKey(final String appKey) {
    RoomQueries.execute(__db, "DELETE FROM scanned_files WHERE app_key = ?", Collections.singletonList(appKey));
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
